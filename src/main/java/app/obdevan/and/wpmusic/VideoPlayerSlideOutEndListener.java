/*
 * End listener for VideoPlayerSlideOutTimer. When the timer's slide animation ends, it sets the
 * player's top bar to GONE; the start and repeat callbacks are empty.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

final class VideoPlayerSlideOutEndListener implements
		Animation.AnimationListener {

	final VideoPlayerSlideOutTimer timer;

	VideoPlayerSlideOutEndListener(
			VideoPlayerSlideOutTimer videoPlayerSlideOutTimer) {

		timer = videoPlayerSlideOutTimer;
	}

	@Override
	public final void onAnimationEnd(final Animation anim) {

		timer.player.topBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public final void onAnimationStart(final Animation animation) {

	}
}
