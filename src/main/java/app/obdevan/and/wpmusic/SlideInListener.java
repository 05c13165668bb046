/*
 * Starts activity.volumeHideTimer only when the slide-in animation ends, so the countdown covers
 * time the bar is fully shown. The start and repeat callbacks do nothing.
 */
package app.obdevan.and.wpmusic;

import android.view.animation.Animation;

/** Once the volume bar has slid in, its hide countdown starts. */
final class SlideInListener implements Animation.AnimationListener {
	final PodcastActivity activity;

	SlideInListener(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.volumeHideTimer.start();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
