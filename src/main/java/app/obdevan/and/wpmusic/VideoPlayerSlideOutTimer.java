package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * A 3-second countdown whose ticks do nothing. When it finishes, it slides VideoPlayer's top bar
 * 500 px up over 200 ms, but only if the bar is visible, and VideoPlayerSlideOutEndListener sets
 * the bar to GONE afterwards.
 */
final class VideoPlayerSlideOutTimer extends CountDownTimer {
	final VideoPlayer player;

	VideoPlayerSlideOutTimer(VideoPlayer videoPlayer) {

		super(3000, 1000);
		this.player = videoPlayer;
	}

	@Override
	public final void onFinish() {

		final TranslateAnimation feedbackanim = new TranslateAnimation(0, 0, 0,
				-500);
		feedbackanim.setDuration(200);

		feedbackanim.setAnimationListener(new VideoPlayerSlideOutEndListener(
				this));

		if (player.topBar.getVisibility() == View.VISIBLE) {

			player.topBar.startAnimation(feedbackanim);
		}
	}

	@Override
	public final void onTick(final long millisUntilFinished) {

	}
}
