/*
 * Static helpers over MediaStore and the content resolver: decoding album art by album id,
 * deleting tracks along with their files, marking a track as the ringtone, and adding or removing
 * playlist members. Every call runs its queries synchronously on the calling thread. Only
 * getArtworkQuick catches errors; the others let resolver exceptions through.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;

/** Media-library file jobs: album art, deleting tracks, ringtones and playlist members. */
public final class FileUtils {
	/**
	 * Base URI for album art; ContentUris appends the album id.
	 */
	public static final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

	/** The album's art scaled down by a power of two to about w x h; null when there is none. */
	public static Bitmap getArtworkQuick(Context context, int albumId, int w, int h) {
		try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(
				ContentUris.withAppendedId(sArtworkUri, albumId), "r")) {
			final BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the image size, without decoding pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, o);
			o.inSampleSize = 1;
			// Doubles the sample size while one more halving still covers w x h: 1000x800 art for
			// 200x200 gives 2, then 4 (250x200), and stops because 125 < 200.
			while (o.outWidth / (o.inSampleSize * 2) >= w && o.outHeight / (o.inSampleSize * 2) >= h)
				o.inSampleSize *= 2;
			o.inJustDecodeBounds = false;
			final Bitmap b = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, o);
			// The sampled bitmap is stretched to exactly w x h, ignoring the aspect ratio.
			return b == null ? null : Bitmap.createScaledBitmap(b, w, h, true);
		} catch (Exception e) {
			// Missing art, a failed open or an undecodable file all give null.
			return null;
		}
	}

	/** Deletes the tracks' files and their rows in the media library. */
	public static void deleteTracks(Context context, long[] ids) {
		final ContentResolver cr = context.getContentResolver();
		for (long id : ids) {
			final Uri u = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
			// The DATA column gives the file path; when there is no cursor or no path, the file is
			// skipped but the row is still deleted.
			final Cursor c = cr.query(u, new String[] {MediaStore.Audio.Media.DATA}, null, null, null);
			if (c != null) {
				if (c.moveToFirst() && c.getString(0) != null)
					new File(c.getString(0)).delete();
				c.close();
			}
			cr.delete(u, null, null);
		}
	}

	/** Makes the track the phone's ringtone. */
	public static void setasringtone(Context context, int audioId) {
		final Uri u = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
		final ContentValues v = new ContentValues();
		v.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
		// The row is flagged as a ringtone before it is made the default ringtone.
		context.getContentResolver().update(u, v, null, null);
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, u);
	}

	/** Appends the track to the end of the playlist. */
	public static void addToPlaylist(Context context, int audioId, long playlistId) {
		final Uri u = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		final ContentResolver cr = context.getContentResolver();
		// Stays 0 when there is no cursor or no row.
		int order = 0;
		// The new member goes one past the highest play order: orders 1, 2 and 5 give 6.
		final Cursor c = cr.query(u, new String[] {"max(" + MediaStore.Audio.Playlists.Members.PLAY_ORDER + ")"}, null, null, null);
		if (c != null) {
			if (c.moveToFirst())
				order = c.getInt(0) + 1;
			c.close();
		}
		final ContentValues v = new ContentValues();
		v.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioId);
		v.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, order);
		cr.insert(u, v);
	}

	/**
	 * Deletes every membership row with this audio id, so a track listed twice leaves the playlist
	 * completely.
	 */
	public static void removeFromPlaylist(Context context, int audioId, long playlistId) {
		context.getContentResolver().delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[] {String.valueOf(audioId)});
	}
}
