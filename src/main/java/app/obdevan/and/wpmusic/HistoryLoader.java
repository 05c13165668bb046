/*
 * Looks up each recent album id in the media store and collects its album and artist into a
 * DataCache. It then hands the cache to the UI thread, which installs it as the history list's
 * adapter and updates the header text and picture.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Fills the history list with the albums of the last plays and shows the last one's art.
 */
final class HistoryLoader implements Runnable {
	final MainHome home;

	HistoryLoader(MainHome home) {
		this.home = home;
	}

	@Override
	public final void run() {
		final DataCache cache = new DataCache();
		int[] ids = null;
		try {
			ids = home.loadRecentAlbumIds();
			// Ids without a matching album row are skipped, and an exception stops the loop but
			// keeps whatever was collected so far.
			for (int i = 0; ids != null && i < ids.length; i++) {
				Cursor c = home.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						new String[] { "album", "artist" }, "_id=?", new String[] { String.valueOf(ids[i]) }, null);
				if (c != null) {
					if (c.moveToFirst())
						cache.addAlbum(ids[i], c.getString(0), c.getString(1));
					c.close();
				}
			}
		} catch (Exception e) {
		}
		// Written from this thread before the UI update; albumIds stays null if loadRecentAlbumIds
		// itself failed.
		home.albumIds = ids;
		final int[] found = ids;
		home.runOnUiThread(new Runnable() {
			public void run() {
				// The screen may have been torn down in the meantime, in which case the results
				// are dropped.
				if (home.historyList == null)
					return;
				home.dataCache = cache;
				home.historyList.setAdapter(cache.adapter(home));
				if (home.trackInfoSwitcher != null && !cache.labels.isEmpty())
					home.trackInfoSwitcher.setText(MainHome.formatTrackTitle(cache.labels.get(0)));
				// When there are recent albums, the first album's art is shown; otherwise, if
				// there is history, the last artist's image is loaded with that artist as the
				// switcher's tag.
				if (found != null && found.length > 0)
					home.artLoader.showInSwitcher(home.pictureSwitcher, Integer.valueOf(found[0]));
				else if (home.hasHistory) {
					home.pictureSwitcher.setTag(home.lastArtist);
					home.loadArtistImage(home.lastArtist);
				}
			}
		});
	}
}
