/*
 * Runs for 3 s with one-second ticks that do nothing. When it finishes, it slides the top bar 300
 * px up and the bottom bar 300 px down, each over 500 ms. Each bar has its own end listener that
 * sets it to GONE.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * This timer triggers the animation to hide the top and bottom control bars
 * after a moment
 * 
 */
public final class PodcastSlideOutTimer extends CountDownTimer {
	final VideoPodcastPlayer activity;

	public PodcastSlideOutTimer(final VideoPodcastPlayer videoPodcastPlayer) {

		super(3000, 1000);
		activity = videoPodcastPlayer;
	}

	@Override
	public final void onFinish() {

		// A negative y moves the top bar upward, while the bottom bar below uses +300 to move
		// down.
		final TranslateAnimation feedbackanim = new TranslateAnimation(0, 0, 0,
				-300);

		feedbackanim.setDuration(500);

		feedbackanim.setAnimationListener(new PodcastSlideOutNListener(
				this));

		// Each bar is animated only if it is visible, so either bar can slide out without the
		// other.
		if (activity.topControlBar.getVisibility() == View.VISIBLE) {
			activity.topControlBar.startAnimation(feedbackanim);
		}

		final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 300);

		anim.setDuration(500);

		anim.setAnimationListener(new PodcastSlideInOListener(
				this));

		if (activity.bottomControlBar.getVisibility() == View.VISIBLE) {
			activity.bottomControlBar.startAnimation(anim);
		}

	}

	@Override
	public final void onTick(final long millisUntilFinished) {

	}
}
