/*
 * Invalidates the list on every animation frame, so the dragged row's hover image is redrawn for
 * each step of the animator.
 */
package app.obdevan.customview;

import android.animation.ValueAnimator;

/** Redraws the list at each step of the hover image's drop. */
final class HoverUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private final DynamicListView list;

	HoverUpdateListener(DynamicListView list) {
		this.list = list;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator a) {
		list.invalidate();
	}
}
