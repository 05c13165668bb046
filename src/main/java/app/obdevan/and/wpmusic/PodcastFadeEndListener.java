/*
 * When the attached animation ends, it starts the podcast player's volumeHideTask, so that task
 * begins only once the animation is over. Repeat and start are empty.
 */
package app.obdevan.and.wpmusic;

import android.view.animation.Animation;

final class PodcastFadeEndListener implements Animation.AnimationListener {

	PodcastFadeEndListener(VideoPodcastPlayer podcastPLayer) {
		super();
		activity = podcastPLayer;
	}

	final VideoPodcastPlayer activity;

	@Override
	public final void onAnimationEnd(final Animation anim) {
		activity.volumeHideTask.start();
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public final void onAnimationStart(final Animation animation) {

	}
}
