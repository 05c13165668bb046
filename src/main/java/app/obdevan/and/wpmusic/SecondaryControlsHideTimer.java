/*
 * Its ticks do nothing. On finish, it builds a 200 ms animation that moves the top control bar 300
 * px up, with an end listener that then sets the bar to GONE.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * This timer triggers the animation to hide top secondary controls after a
 * moment
 * 
 */
public final class SecondaryControlsHideTimer extends CountDownTimer {
	final VideoPlayerFL activity;

	public SecondaryControlsHideTimer(final VideoPlayerFL videoPlayerFL) {

		super(3000, 1000);
		activity = videoPlayerFL;
	}

	@Override
	public final void onFinish() {

		final TranslateAnimation feedbackanim = new TranslateAnimation(0, 0, 0,
				-300);

		feedbackanim.setDuration(200);

		feedbackanim.setAnimationListener(new SecondaryControlsHideEndListener(
				SecondaryControlsHideTimer.this));

		// The slide starts only when the top bar is visible; otherwise onFinish has no visible
		// effect.
		if (activity.topControlBar.getVisibility() == View.VISIBLE) {
			activity.topControlBar.startAnimation(feedbackanim);
		}
	}

	@Override
	public final void onTick(final long millisUntilFinished) {

	}
}
