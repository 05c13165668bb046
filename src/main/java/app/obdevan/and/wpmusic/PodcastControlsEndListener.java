/*
 * Animation listener that starts the podcast player's controlsHideTask when its animation ends, so
 * that task begins only after the animation finishes. Start and repeat do nothing.
 */
package app.obdevan.and.wpmusic;

import android.view.animation.Animation;

final class PodcastControlsEndListener implements Animation.AnimationListener {
	final VideoPodcastPlayer activity;

	PodcastControlsEndListener(VideoPodcastPlayer videoPodcastPlayer) {
		activity = videoPodcastPlayer;
	}

	@Override
	public final void onAnimationEnd(final Animation arg0) {
		activity.controlsHideTask.start();

	}

	@Override
	public final void onAnimationRepeat(final Animation arg0) {

	}

	@Override
	public final void onAnimationStart(final Animation arg0) {

	}
}
