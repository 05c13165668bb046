/*
 * Hides the soft keyboard of the activity's search field as soon as the result list starts moving,
 * whether dragged or flung, but only while activity.scrollEnabled is set. Returning to idle does
 * nothing.
 */
package app.obdevan.and.wpmusic;

import android.widget.AbsListView;

/** Scrolling the results hides the keyboard. */
final class SearchScrollListener implements AbsListView.OnScrollListener {
	final SearchActivity activity;

	SearchScrollListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if (activity.scrollEnabled && state != SCROLL_STATE_IDLE)
			activity.inputMethodManager.hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}
}
