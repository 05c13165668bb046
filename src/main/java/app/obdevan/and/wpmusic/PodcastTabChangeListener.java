/*
 * Shows the plus and filter buttons on page 0 and hides them on every other page.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

import com.taltelio.android.wp7ui.widget.PageChangeListener;

/** The plus and filter buttons belong to the subscribed page: shown there, hidden elsewhere. */
final class PodcastTabChangeListener implements PageChangeListener {
	final PodastsList list;

	PodcastTabChangeListener(PodastsList list) {
		this.list = list;
	}

	@Override
	public void onPageScrolled(int offsetX) {
	}

	@Override
	public void onPageSelected(int index) {
		if (index == 0) {
			PodastsList.fadeIn(list, list.plusButton);
			list.showFilter(list.filterButton);
		} else {
			// Any running animation is cleared so that hiding takes effect at once.
			list.plusButton.clearAnimation();
			list.plusButton.setVisibility(View.GONE);
			list.filterButton.clearAnimation();
			list.filterButton.setVisibility(View.GONE);
		}
	}
}
