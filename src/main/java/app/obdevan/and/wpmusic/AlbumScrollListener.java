/*
 * Starts the next page fetch when the album screen isn't already loading and more pages remain.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.AbsListView;

/** Asks for the album's next page of tracks when the list nears its end. */
final class AlbumScrollListener implements AbsListView.OnScrollListener {
	final FMA_AlbumSelected activity;

	AlbumScrollListener(FMA_AlbumSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Fires within five rows of the end, e.g. first 10, visible 6 and total 21 give 21 >= 21.
		// The task's constructor sets loading, so later scroll events don't start a second fetch.
		if (!activity.loading && activity.hasMore && total > 0 && first + visible + 5 >= total) {
			activity.loadingBar.setVisibility(View.VISIBLE);
			// The page number is advanced before the fetch runs.
			new AlbumTracksTask(activity).execute(++activity.page);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
	}
}
