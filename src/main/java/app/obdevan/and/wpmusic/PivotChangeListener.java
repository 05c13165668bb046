/*
 * A page change listener for EventsHome's pivot that redraws the right-hand list whenever page 1
 * is selected, provided that list has an adapter.
 */
package app.obdevan.and.wpmusic;

import android.widget.BaseAdapter;

import com.taltelio.android.wp7ui.widget.PageChangeListener;

/** Turning to EventsHome's second page refreshes its artists from the events shown. */
final class PivotChangeListener implements PageChangeListener {
	final EventsHome home;

	PivotChangeListener(EventsHome home) {
		this.home = home;
	}

	@Override
	public void onPageScrolled(int offsetX) {
	}

	@Override
	public void onPageSelected(int index) {
		if (index == 1 && home.rightList.getAdapter() != null)
			((BaseAdapter) home.rightList.getAdapter()).notifyDataSetChanged();
	}
}
