/*
 * Static helpers between media-store cursors and PlaybackService. They turn a cursor into an array
 * of track ids, clamp the start index and hand the array to the service's queue before playing.
 * They also append tracks to a playlist in play order and load album art through MusicUtils'
 * shared cache.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Hands track lists from the media library to PlaybackService's queue, and fills playlists. */
public class PlaybackQueue {

	/** A media-library query; null when the library can't answer (e.g. storage not mounted). */
	public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] args) {
		try {
			return context.getContentResolver().query(uri, projection, selection, args, null);
		} catch (UnsupportedOperationException e) {
			return null;
		}
	}

	/** The track ids of every row: column audio_id (playlist members), else _id, else the first. */
	public static long[] getTrackIds(Cursor cursor) {
		// Playlist member cursors carry audio_id. Other cursors fall back to _id, and a cursor
		// with neither uses column 0.
		int col = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
		if (col < 0)
			col = Math.max(0, cursor.getColumnIndex(MediaStore.Audio.Media._ID));
		final long[] ids = new long[cursor.getCount()];
		// Reading stops if a row can't be reached; any entries after it keep the value 0.
		for (int i = 0; i < ids.length && cursor.moveToPosition(i); i++)
			ids[i] = cursor.getLong(col);
		return ids;
	}

	/** Makes the list the queue and plays it from the given index. */
	public static void playTracks(PlaybackService service, long[] list, int position) {
		// A null service or an empty list does nothing.
		if (service == null || list == null || list.length == 0)
			return;
		// The start index is clamped into the list, so 7 on five tracks starts at 4 and -1 starts
		// at 0.
		service.playQueue(list, Math.min(Math.max(position, 0), list.length - 1));
		service.play();
	}

	/**
	 * Plays every track of the cursor from the first.
	 */
	public static void playCursor(PlaybackService service, Cursor cursor) {
		playTracks(service, getTrackIds(cursor), 0);
	}

	public static void playAll(PlaybackService service, Cursor cursor) {
		playTracks(service, getTrackIds(cursor), 0);
	}

	/**
	 * Plays every track of the cursor, starting at the given row after clamping.
	 */
	public static void playFrom(PlaybackService service, Cursor cursor, int position) {
		playTracks(service, getTrackIds(cursor), position);
	}

	public static void playFromCursor(PlaybackService service, Cursor cursor, int position) {
		playTracks(service, getTrackIds(cursor), position);
	}

	/** Action 0 plays the track alone; other actions go to PlaybackService.enqueue. */
	public static boolean playTrack(PlaybackService service, long id, int action) {
		if (action == 0)
			playTracks(service, new long[] { id }, 0);
		else
			service.enqueue(new long[] { id }, action);
		// Always reports true.
		return true;
	}

	/** Appends the tracks to a playlist after its last member. */
	public static void addToPlaylist(Context context, long[] ids, long playlistId) {
		// A null array does nothing. An empty one still queries the playlist and then inserts no
		// rows.
		if (ids == null)
			return;
		final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		int base = 0;
		final Cursor c = context.getContentResolver().query(uri,
				new String[] { "MAX(" + MediaStore.Audio.Playlists.Members.PLAY_ORDER + ")" }, null, null, null);
		if (c != null) {
			if (c.moveToFirst())
				base = c.getInt(0) + 1;
			c.close();
		}
		final ContentValues[] values = new ContentValues[ids.length];
		for (int i = 0; i < ids.length; i++) {
			values[i] = new ContentValues();
			values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i]);
			// With a highest play order of 4, three ids get orders 5, 6 and 7 in array order.
			values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
		}
		context.getContentResolver().bulkInsert(uri, values);
	}

	/** The album's art from the library's album_art file, scaled to width x height; null if none. */
	public static Bitmap loadAlbumArt(Context context, long albumId, int width, int height) {
		// The lock is held only for the lookup and the store, not while the file is decoded.
		synchronized (MusicUtils.artCache) {
			final Bitmap cached = MusicUtils.artCache.get(albumId);
			if (cached != null)
				return cached;
		}
		final Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums._ID + "=?",
				new String[] { String.valueOf(albumId) }, null);
		String path = null;
		if (c != null) {
			if (c.moveToFirst())
				path = c.getString(0);
			c.close();
		}
		// Decoding uses the larger of width and height as its target size, and a missing path or
		// failed decode returns null without caching.
		final Bitmap b = path == null ? null : MediaUtils.decodeSampledBitmap(new File(path), Math.max(width, height), 1);
		if (b == null)
			return null;
		// Scaled to exactly width by height, so art of another aspect ratio is stretched.
		final Bitmap scaled = Bitmap.createScaledBitmap(b, width, height, true);
		synchronized (MusicUtils.artCache) {
			// Only the scaled bitmap is cached, keyed by album id.
			MusicUtils.artCache.put(albumId, scaled);
		}
		return scaled;
	}
}
