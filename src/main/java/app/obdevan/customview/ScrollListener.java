/*
 * Feeds scroll events into a DynamicListView's drag, because rows moving under the hover image may
 * need new neighbours or a swap.
 */
package app.obdevan.customview;

import android.widget.AbsListView;

/** Keeps a drag going while a DynamicListView scrolls under it. */
final class ScrollListener implements AbsListView.OnScrollListener {
	private final DynamicListView list;

	ScrollListener(DynamicListView list) {
		this.list = list;
	}

	@Override
	public void onScroll(AbsListView v, int first, int visible, int total) {
		if (list.dragging) {
			list.updateNeighbors(list.mobileItemId);
			list.swapIfNeeded();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int state) {
		// Only the end of a scroll matters here: then a running auto-scroll continues, or else a
		// drop that waited for the scroll is finished.
		if (state != SCROLL_STATE_IDLE)
			return;
		if (list.dragging && list.autoScrolling)
			list.autoScroll();
		else if (list.dropPending)
			list.finishDrag();
	}
}
