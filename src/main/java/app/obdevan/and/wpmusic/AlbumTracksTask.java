/*
 * Sets the loading flag when created, fetches the requested page in the background, and on
 * completion clears the flag, hides the bar and adds the page.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;
import android.view.View;

import java.net.URLEncoder;

/** Fetches one page of the album's tracks and appends it to the track list. */
final class AlbumTracksTask extends AsyncTask<Integer, Void, PagedResult> {
	final FMA_AlbumSelected activity;

	AlbumTracksTask(FMA_AlbumSelected activity) {
		this.activity = activity;
		// Set on the calling thread before execute, so the scroll listener sees it at once.
		activity.loading = true;
	}

	@Override
	protected PagedResult doInBackground(Integer... page) {
		try {
			return FreeMusicApi.get("tracks", "&album_id=" + URLEncoder.encode(activity.albumId, "UTF-8") + "&page=" + page[0]);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(PagedResult result) {
		activity.loading = false;
		activity.loadingBar.setVisibility(View.GONE);
		if (activity.trackAdapter == null)
			return;
		try {
			// E.g. page 2 of 3 leaves hasMore true. A null result throws here, and the catch stops
			// paging and passes null.
			activity.hasMore = activity.page < result.getPageCount();
			activity.trackAdapter.addPage(result.getItems());
		} catch (Exception e) {
			activity.hasMore = false;
			activity.trackAdapter.addPage(null);
		}
	}
}
