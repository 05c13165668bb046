/*
 * A three-second countdown with one-second ticks that do nothing. When it expires, it slides the
 * podcast top control bar 300 px up over 200 ms, and PodcastNSlideEndListener sets the bar to GONE
 * afterwards.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class PodcastNSlideTimer extends CountDownTimer {
	final VideoPodcastPlayer activity;

	PodcastNSlideTimer(VideoPodcastPlayer videoPodcastPlayer) {
		super(3000, 1000);
		activity = videoPodcastPlayer;
	}

	@Override
	public final void onFinish() {

		final TranslateAnimation feedbackanim = new TranslateAnimation(0, 0, 0,
				-300);
		feedbackanim.setDuration(200);
		feedbackanim.setAnimationListener(new PodcastNSlideEndListener(this));
		// Only a visible bar is animated. If the bar is already hidden, nothing runs and the end
		// listener never fires.
		if (activity.topControlBar.getVisibility() == View.VISIBLE) {

			activity.topControlBar.startAnimation(feedbackanim);
		}
	}

	@Override
	public final void onTick(final long millisUntilFinished) {

	}
}
