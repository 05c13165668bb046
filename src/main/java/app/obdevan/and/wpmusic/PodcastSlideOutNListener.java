/*
 * End listener for PodcastSlideOutTimer's top-bar slide. When that animation ends, it sets the
 * podcast top control bar to GONE; the start and repeat callbacks are empty.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

final class PodcastSlideOutNListener implements Animation.AnimationListener {

	final PodcastSlideOutTimer timer;

	PodcastSlideOutNListener(PodcastSlideOutTimer podcastSlideOutTimer) {
		timer = podcastSlideOutTimer;
	}

	@Override
	public final void onAnimationEnd(final Animation anim) {
		
		timer.activity.topControlBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		
	}
}
