/*
 * Static aliases that forward to PlaybackQueue's playTracks and loadAlbumArt with the same
 * arguments.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.graphics.Bitmap;

/** PlaybackQueue's helpers under the name some screens use. */
public final class CursorUtils extends PlaybackQueue {
	public static void playSongs(PlaybackService service, long[] list, int position) {
		playTracks(service, list, position);
	}

	public static Bitmap loadAlbumBitmap(Context context, long albumId, int width, int height) {
		return loadAlbumArt(context, albumId, width, height);
	}
}
