/*
 * Loads one numbered page of curators in the background. The page number is kept in requested so
 * onPostExecute can record it as the activity's current page, and that record lets
 * ArtistScrollListener ask for the next one.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;
import android.view.View;

/** Fetches one page of the free music archive's curators into FMA_ArtistList's grid. */
final class ArtistLoadTask extends AsyncTask<Integer, Void, PagedResult> {
	final FMA_ArtistList activity;
	int requested;

	ArtistLoadTask(FMA_ArtistList activity) {
		this.activity = activity;
	}

	@Override
	protected PagedResult doInBackground(Integer... page) {
		requested = page[0];
		try {
			return FreeMusicApi.get("curators", "&page=" + requested);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(PagedResult result) {
		activity.page = requested;
		activity.loadingBar.setVisibility(View.GONE);
		// With no adapter, the page is still recorded and the bar hidden, but nothing is added.
		if (activity.artistAdapter == null)
			return;
		try {
			// A null result throws here, so a failed fetch ends paging and adds a null page; an
			// empty items array also adds null.
			activity.hasMore = requested < result.getPageCount();
			activity.artistAdapter.addPage(result.getItems().length() == 0 ? null : result.getItems());
		} catch (Exception e) {
			activity.hasMore = false;
			activity.artistAdapter.addPage(null);
		}
	}
}
