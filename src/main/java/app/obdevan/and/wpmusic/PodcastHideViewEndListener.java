/*
 * Animation listener that sets the podcast top control bar to GONE when its attached animation
 * ends, so the bar leaves layout. Repeat and start do nothing.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

final class PodcastHideViewEndListener implements Animation.AnimationListener {

	final VideoPodcastPlayer activity;

	PodcastHideViewEndListener(VideoPodcastPlayer videoPodcastPlayer) {
		activity = videoPodcastPlayer;
	}

	@Override
	public final void onAnimationEnd(final Animation anim) {

		activity.topControlBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public final void onAnimationStart(final Animation animation) {

	}
}
