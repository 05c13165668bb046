/*
 * Drives paging for FMA_ArtistList by comparing the activity's page and nextPage counters as the
 * grid scrolls.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.AbsListView;

/** Asks for the next page of curators once the last one has arrived and the grid nears its end. */
final class ArtistScrollListener implements AbsListView.OnScrollListener {
	final FMA_ArtistList activity;

	ArtistScrollListener(FMA_ArtistList activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// page equals nextPage only after the last requested page has arrived, so one request runs
		// at a time. A load starts once the last visible row is within five of the end: first 30
		// plus 10 visible plus 5 reaches a total of 45.
		if (activity.page == activity.nextPage && activity.hasMore && total > 0 && first + visible + 5 >= total) {
			activity.loadingBar.setVisibility(View.VISIBLE);
			new ArtistLoadTask(activity).execute(++activity.nextPage);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
	}
}
