/*
 * Shows or hides the podcast page's filter button as the pivot changes page, so it appears only on
 * page 0 and only when the episode list is long enough.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

import com.taltelio.android.wp7ui.widget.PageChangeListener;

/** The filter button belongs to the episodes page. */
final class PivotPageListener implements PageChangeListener {
	final PodcastLinkSelected activity;

	PivotPageListener(PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int offsetX) {
	}

	@Override
	public void onPageSelected(int index) {
		// Leaving page 0 fades the button out if it is visible. Returning fades it in only with
		// more than three episodes, so a podcast with exactly three keeps it hidden.
		if (index != 0 && activity.filterButton.getVisibility() == View.VISIBLE)
			PodcastLinkSelected.fadeOut(activity, activity.filterButton);
		else if (index == 0 && activity.episodeCursor != null && activity.episodeCursor.getCount() > 3)
			PodcastLinkSelected.fadeIn(activity, activity.filterButton);
	}
}
