/*
 * Keeps the album-art bitmap cache that PlaybackQueue.loadAlbumArt reads and fills, and builds the
 * add-to-playlist submenu from the media store's playlists. Menu items carry PLAYLIST_SELECTED or
 * NEW_PLAYLIST as their item id, which is how a menu handler tells a chosen playlist from the
 * new-playlist entry. A chosen playlist's id is in its intent under "playlist". The two drawables
 * share one filtering Paint and draw a bitmap either at its own size or stretched to a fixed
 * square.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.SubMenu;

import java.util.HashMap;

/** Album-art drawables and cache, and the "add to playlist" menu. */
public final class MusicUtils {
	/**
	 * Item ids of the playlist submenu; both items share group 1.
	 */
	public static final int PLAYLIST_SELECTED = 3;
	public static final int NEW_PLAYLIST = 4;

	/** Decoded album art by album id, shared by the lists; cleared when a list is rebuilt. */
	static final HashMap<Long, Bitmap> artCache = new HashMap<Long, Bitmap>();

	/**
	 * Every access locks the map itself, as loadAlbumArt does, since HashMap has no locking of its
	 * own.
	 */
	public static void clearAlbumArtCache() {
		synchronized (artCache) {
			artCache.clear();
		}
	}

	/** Fills a menu with "new playlist" and one item per playlist, its intent carrying the playlist id. */
	public static void makePlaylistMenu(Context context, SubMenu sub) {
		// Cleared first, so building the menu again does not duplicate its items.
		sub.clear();
		sub.add(1, NEW_PLAYLIST, 0, R.string.new_playlist);
		final Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME }, null, null,
				MediaStore.Audio.Playlists.NAME);
		// With no cursor the menu holds only the new-playlist entry.
		if (c == null)
			return;
		while (c.moveToNext())
			sub.add(1, PLAYLIST_SELECTED, 0, c.getString(1)).setIntent(new Intent().putExtra("playlist", c.getLong(0)));
		c.close();
	}

	/** Draws a bitmap unscaled at the top left of its bounds. */
	public static class FastBitmapDrawable extends Drawable {
		final Bitmap bitmap;
		/**
		 * FILTER_BITMAP_FLAG smooths the bitmap whenever it is drawn scaled, which
		 * ScalledBitmapDrawable relies on.
		 */
		final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		public FastBitmapDrawable(Bitmap b) {
			bitmap = b;
		}

		@Override
		public void draw(Canvas canvas) {
			final Rect r = getBounds();
			// Only the bounds' top-left corner is used, so a bitmap larger than its bounds spills
			// past them and a smaller one leaves a gap.
			canvas.drawBitmap(bitmap, r.left, r.top, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			return bitmap.getWidth();
		}

		@Override
		public int getIntrinsicHeight() {
			return bitmap.getHeight();
		}

		@Override
		public int getOpacity() {
			// Reported as translucent whatever the bitmap holds, so views never treat it as
			// covering its bounds.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}

	/** Draws a bitmap scaled to a size x size square filling its bounds. */
	public static class ScalledBitmapDrawable extends FastBitmapDrawable {
		final int size;

		public ScalledBitmapDrawable(Bitmap b, int size) {
			super(b);
			this.size = size;
		}

		@Override
		public void draw(Canvas canvas) {
			// A null source rectangle takes the whole bitmap and stretches it to the bounds,
			// whatever its aspect ratio.
			canvas.drawBitmap(bitmap, null, getBounds(), paint);
		}

		@Override
		public int getIntrinsicWidth() {
			// Layouts that ask for the intrinsic size get size in both directions, not the
			// bitmap's own dimensions.
			return size;
		}

		@Override
		public int getIntrinsicHeight() {
			return size;
		}
	}
}
