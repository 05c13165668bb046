/*
 * One-shot pre-draw hook set after rows trade places: it adds deltaY to the list's offset and
 * slides the swapped row, counting running slides in pendingAnimations.
 */
package app.obdevan.customview;

import android.view.View;
import android.view.ViewTreeObserver;

/** After a swap, slides the row that traded places from its old top to its new one. */
final class SwapPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private final DynamicListView list;
	private final ViewTreeObserver observer;
	private final long switchId;
	private final int deltaY, startTop;

	SwapPreDrawListener(DynamicListView list, ViewTreeObserver observer, long switchId, int deltaY, int startTop) {
		this.list = list;
		this.observer = observer;
		this.switchId = switchId;
		this.deltaY = deltaY;
		this.startTop = startTop;
	}

	@Override
	public boolean onPreDraw() {
		// Removed first so it acts on one frame only.
		observer.removeOnPreDrawListener(this);
		list.offsetY += deltaY;
		final View v = list.findViewForId(switchId);
		// A row that is no longer on screen has nothing to slide; true lets the frame draw.
		if (v == null)
			return true;
		// The translation puts the row back at its old top: startTop 300 with a new top of 240
		// gives +60, then it slides to 0.
		v.setTranslationY(startTop - v.getTop());
		list.pendingAnimations++;
		v.animate().translationY(0).setDuration(150).withEndAction(new Runnable() {
			@Override
			public void run() {
				// The last slide to end finishes a drop that was waiting on it.
				if (--list.pendingAnimations == 0 && list.dropPending)
					list.finishDrag();
			}
		});
		return true;
	}
}
