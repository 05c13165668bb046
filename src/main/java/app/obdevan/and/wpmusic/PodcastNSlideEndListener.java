/*
 * End listener created by PodcastNSlideTimer. When the timer's slide-up animation finishes, it
 * sets the podcast top control bar to GONE through the timer's activity reference.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

final class PodcastNSlideEndListener implements Animation.AnimationListener {

	final PodcastNSlideTimer timer;

	PodcastNSlideEndListener(PodcastNSlideTimer podcastNSlideTimer) {
		super();
		timer = podcastNSlideTimer;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		timer.activity.topControlBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
