/*
 * Removes its view from layout once a fade-out finishes, so it does not stay visible after the
 * animation ends.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

/** Hides the view when its fade-out ends. */
final class FadeOutListener implements Animation.AnimationListener {
	private final View view;

	FadeOutListener(MediaActivity activity, View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
