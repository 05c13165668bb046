/*
 * Home-screen counterpart of VolumeHideTimer: on finish it clears volumeVisible, which stops
 * TopBarTouchListener from restarting it, then slides the bar out.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the home volume bar out two seconds after the last volume key.
 */
final class VolumeHideTimer2 extends CountDownTimer {
	final MainHome home;

	VolumeHideTimer2(MainHome home) {
		super(2000, 2000);
		this.home = home;
	}

	@Override
	public final void onTick(long left) {
	}

	@Override
	public final void onFinish() {
		// The flag is cleared before sliding, even when slideOut returns early for a missing or
		// hidden bar.
		home.volumeVisible = false;
		slideOut(home.topControlBar);
	}

	/** Moves the bar 500 px up in 150 ms and hides it when the move ends. */
	static void slideOut(final View bar) {
		if (bar == null || bar.getVisibility() != View.VISIBLE)
			return;
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -500);
		anim.setDuration(150);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation a) {}
			public void onAnimationRepeat(Animation a) {}
			public void onAnimationEnd(Animation a) {
				// GONE keeps the bar hidden once the animation ends.
				bar.setVisibility(View.GONE);
			}
		});
		bar.startAnimation(anim);
	}
}
