/*
 * A reselect listener for the podcast pivot. Page 0 scrolls listView1 smoothly to its first row,
 * and every other page scrolls listView2.
 */
package app.obdevan.and.wpmusic;

import com.taltelio.android.wp7ui.widget.ReselectListener;

/** Tapping the header of the page showing scrolls its list back to the top. */
final class PivotScrollListener implements ReselectListener {
	final PodcastLinkSelected activity;

	PivotScrollListener(PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onReselect(int page) {
		(page == 0 ? activity.listView1 : activity.listView2).smoothScrollToPosition(0);
	}
}
