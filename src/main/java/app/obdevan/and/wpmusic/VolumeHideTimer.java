/*
 * A single two-second countdown whose tick interval equals its length, so only onFinish does work.
 * It looks up the bar, plays a 150 ms upward slide, and makes the bar GONE when the slide ends.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a player screen's volume bar (topcontrolbar) up and out two seconds after the last
 * volume key.
 */
final class VolumeHideTimer extends CountDownTimer {
	final Activity activity;

	VolumeHideTimer(Activity activity) {
		super(2000, 2000);
		this.activity = activity;
	}

	@Override
	public final void onTick(long left) {
	}

	@Override
	public final void onFinish() {
		final View bar = activity.findViewById(R.id.topcontrolbar);
		// A missing or already hidden bar is left alone, so a late finish does nothing.
		if (bar == null || bar.getVisibility() != View.VISIBLE)
			return;
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -500);
		anim.setDuration(150);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation a) {}
			public void onAnimationRepeat(Animation a) {}
			public void onAnimationEnd(Animation a) {
				// Without GONE the bar would reappear after the animation, since a view animation
				// does not move the view itself.
				bar.setVisibility(View.GONE);
			}
		});
		bar.startAnimation(anim);
	}
}
