/*
 * Scrolls a page's list to the top when its header is selected again. Page 0 is the subscribed
 * list, 1 the history, and any other page the featured list.
 */
package app.obdevan.and.wpmusic;

import com.taltelio.android.wp7ui.widget.ReselectListener;

/** Tapping the header of the page showing scrolls its list back to the top. */
final class PodcastTabScrollListener implements ReselectListener {
	final PodastsList list;

	PodcastTabScrollListener(PodastsList list) {
		this.list = list;
	}

	@Override
	public void onReselect(int page) {
		(page == 0 ? list.subscribedList : page == 1 ? list.historyList : list.featuredList).smoothScrollToPosition(0);
	}
}
