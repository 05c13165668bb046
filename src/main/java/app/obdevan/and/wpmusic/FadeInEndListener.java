/*
 * Makes the filter view visible when its fade-in starts, and hides it again at the end if the
 * list's filter was turned off meanwhile.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

/** Shows the filter button as its fade-in starts, unless the list no longer wants it. */
final class FadeInEndListener implements Animation.AnimationListener {
	final PodastsList list;
	private final View view;

	FadeInEndListener(PodastsList list, View view) {
		this.list = list;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// A view left gone would not be drawn, so it is shown before the animation runs.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// filterVisible may have changed while the animation ran; the view is hidden again if so.
		if (!list.filterVisible)
			view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
