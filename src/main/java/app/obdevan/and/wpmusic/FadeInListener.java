/*
 * Makes its view visible when a fade-in starts, so the animation has something to draw.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

/** Shows the view as its fade-in starts. */
final class FadeInListener implements Animation.AnimationListener {
	private final View view;

	FadeInListener(MediaActivity activity, View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
