/*
 * A single 2-second countdown: its ticks do nothing, and when it finishes it marks the owner's top
 * bar as hidden and slides the bar out.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;

/**
 * Slides a screen's top bar out two seconds after the last volume key or button.
 */
final class HideVolumeTimer extends CountDownTimer {
	final MediaActivity activity;

	HideVolumeTimer(MediaActivity activity) {
		// The tick interval equals the duration, so only onFinish matters.
		super(2000, 2000);
		this.activity = activity;
	}

	@Override
	public final void onTick(long left) {
	}

	@Override
	public final void onFinish() {
		activity.topBarShown = false;
		VolumeHideTimer2.slideOut(activity.topControlBar);
	}
}
