/*
 * Background thread that queries MediaStore for rows marked as music, stores the row count in the
 * callback and posts the callback to the UI thread.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Counts the songs of the library off the main thread and hands the count to the callback.
 */
final class CheckThread extends Thread {
	final MainHome home;
	final CheckCallback callback;

	CheckThread(MainHome home, CheckCallback callback) {
		this.home = home;
		this.callback = callback;
	}

	@Override
	public final void run() {
		int count = 0;
		try {
			Cursor c = home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { "_id" }, "is_music=1", null, null);
			if (c != null) {
				count = c.getCount();
				c.close();
			}
		} catch (Exception e) {
		}
		callback.songCount = count;
		home.runOnUiThread(callback);
	}
}
