/*
 * Queries the media store for album ids in the background and takes the first row's id, then shows
 * that album's art in the picture switcher on the UI thread.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

/**
 * Shows the art of the library's first album on the "open library" panel.
 */
final class LibraryLoadTask extends AsyncTask<Void, Void, Integer> {
	final MainHome home;

	LibraryLoadTask(MainHome home, byte unused) {
		this.home = home;
	}

	@Override
	protected final Integer doInBackground(Void... params) {
		try {
			Cursor c = home.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
					new String[] { "_id" }, null, null, null);
			if (c != null) {
				// An empty library yields null, as does any failure, and then nothing is shown.
				Integer id = c.moveToFirst() ? Integer.valueOf(c.getInt(0)) : null;
				c.close();
				return id;
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Integer albumId) {
		// artLoader may be gone if the screen was torn down in the meantime.
		if (albumId != null && home.artLoader != null)
			home.artLoader.showInSwitcher(home.pictureSwitcher, albumId);
	}
}
