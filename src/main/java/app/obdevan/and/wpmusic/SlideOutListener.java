/*
 * Sets activity.dotsView to VISIBLE only once the animation has finished, the counterpart of
 * SlideInListener2. The start and repeat callbacks do nothing.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

/** The dots show as they slide up. */
final class SlideOutListener implements Animation.AnimationListener {
	final PodcastLinkSelected activity;

	SlideOutListener(PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.dotsView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
