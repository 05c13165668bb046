/*
 * Composes fallback artwork. createDefaultMosaic gathers existing album-art paths from the media
 * store and draws them as a tiled square through ArtDrawable. loadUrlImage fetches an image
 * through the hard art cache and scales it.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Builds the art the widgets and screens show when there is no single cover to show. */
final class ArtworkLoader {

	/**
	 * A size x size square tiled grid x grid with the covers of the library's albums (repeated
	 * when there are fewer albums than tiles); null when no album has a cover.
	 */
	static Bitmap createDefaultMosaic(Context context, int size, int grid) {
		List<String> covers = new ArrayList<String>();
		Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Audio.Albums.ALBUM_ART}, null, null, null);
		if (c != null) {
			// Stops after grid*grid usable paths and skips albums whose art path is null or no
			// longer on disk.
			while (c.moveToNext() && covers.size() < grid * grid)
				if (c.getString(0) != null && new File(c.getString(0)).exists())
					covers.add(c.getString(0));
			c.close();
		}
		if (covers.isEmpty())
			return null;
		Bitmap mosaic = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(mosaic);
		// Integer division can leave a strip: size 500 with grid 3 gives 166-pixel tiles covering
		// 498 pixels.
		int tile = size / grid;
		for (int i = 0; i < grid * grid; i++) {
			// Covers repeat in order, so 2 covers over 4 tiles go cover 0, 1, 0, 1; an undecodable
			// file leaves its tile unpainted.
			Bitmap cover = BitmapFactory.decodeFile(covers.get(i % covers.size()));
			if (cover == null)
				continue;
			ArtDrawable art = new ArtDrawable(cover);
			int x = (i % grid) * tile, y = (i / grid) * tile;
			art.setBounds(x, y, x + tile, y + tile);
			art.draw(canvas);
		}
		return mosaic;
	}

	/** An image from the web, kept in the art cache, scaled to just cover w x h pixels. */
	static Bitmap loadUrlImage(Context context, String url, int w, int h) throws Exception {
		Bitmap full = new ArtFileLocator(true).loadBitmap(url);
		if (full == null)
			return null;
		// The larger factor makes the image cover both sides: 400x200 scaled to cover 100x100
		// gives max(0.25, 0.5) = 0.5, so 200x100.
		float f = Math.max((float) w / full.getWidth(), (float) h / full.getHeight());
		Bitmap scaled = Bitmap.createScaledBitmap(full, Math.max(1, Math.round(full.getWidth() * f)),
				Math.max(1, Math.round(full.getHeight() * f)), true);
		// createScaledBitmap can return the same bitmap when no scaling is needed, so the source
		// is recycled only when a new one was made.
		if (scaled != full)
			full.recycle();
		return scaled;
	}
}
