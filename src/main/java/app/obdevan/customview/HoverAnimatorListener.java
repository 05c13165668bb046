/*
 * Ends a drag once the hover image's drop animation is done, and keeps the list disabled while the
 * drop plays.
 */
package app.obdevan.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** When the hover image has dropped into place, shows the row again and ends the drag. */
final class HoverAnimatorListener extends AnimatorListenerAdapter {
	private final DynamicListView list;
	private final View row;

	HoverAnimatorListener(DynamicListView list, View row) {
		this.list = list;
		this.row = row;
	}

	@Override
	public void onAnimationStart(Animator a) {
		// Disabled so no touch can start a new drag during the drop.
		list.setEnabled(false);
	}

	@Override
	public void onAnimationEnd(Animator a) {
		// -1 marks that there is no dragged or neighbouring item.
		list.aboveItemId = list.mobileItemId = list.belowItemId = -1;
		row.setVisibility(View.VISIBLE);
		list.hoverDrawable = null;
		list.setEnabled(true);
		list.invalidate();
	}
}
