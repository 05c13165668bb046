/*
 * End listener for PodcastSlideOutTimer's bottom-bar slide. When the animation ends, it sets the
 * bottom control bar to GONE and sets the hide-navigation flag on the window's decor view. The
 * other callbacks are empty.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

final class PodcastSlideInOListener implements Animation.AnimationListener {

	final PodcastSlideOutTimer timer;

	PodcastSlideInOListener(PodcastSlideOutTimer podcastSlideOutTimer) {
		super();
		timer = podcastSlideOutTimer;
	}

	@Override
	public final void onAnimationEnd(final Animation anim) {
		timer.activity.bottomControlBar.setVisibility(View.GONE);

		timer.activity
				.getWindow()
				.getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
