/*
 * A countdown that never ends, with Long.MAX_VALUE total and 1000 ms ticks; each tick runs
 * home.uiUpdater, and onFinish is never reached in practice.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;

/**
 * Updates the home top bar every second while the service is bound.
 */
final class UpdateTimer extends CountDownTimer {
	final MainHome home;

	UpdateTimer(MainHome home) {
		super(Long.MAX_VALUE, 1000);
		this.home = home;
	}

	@Override
	public final void onTick(long left) {
		home.uiUpdater.run();
	}

	@Override
	public final void onFinish() {
	}
}
