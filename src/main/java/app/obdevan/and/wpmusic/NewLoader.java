/*
 * Reads the newest music tracks from the media store on a background thread and collects up to 12
 * distinct albums into a fresh ContentCache. It then switches to the UI thread to make that cache
 * the home screen's and show it in the "new" list. Any query failure is swallowed, so an empty
 * cache is still installed.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Fills the "new" list with the most recently added albums.
 */
final class NewLoader implements Runnable {
	final MainHome home;

	NewLoader(MainHome home) {
		this.home = home;
	}

	@Override
	public final void run() {
		final ContentCache cache = new ContentCache();
		try {
			Cursor c = home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { "album_id", "album", "album_key", "artist" }, "is_music=1", null, "date_added DESC");
			if (c != null) {
				java.util.HashSet<String> seen = new java.util.HashSet<String>();
				// Stops reading once the cache holds 12 labels, even if more rows remain.
				while (c.moveToNext() && cache.labels.size() < 12) {
					// Albums are keyed by album_key, so three new tracks from one album add it
					// only once.
					if (seen.add(c.getString(2)))
						cache.addAlbum(c.getInt(0), c.getString(1), c.getString(3));
				}
				c.close();
			}
		} catch (Exception e) {
		}
		home.runOnUiThread(new Runnable() {
			public void run() {
				// A null list means the home screen's view is gone, and the result is dropped.
				if (home.newList == null)
					return;
				home.contentCache = cache;
				home.newList.setAdapter(cache.adapter(home));
			}
		});
	}
}
