/*
 * A five-minute countdown whose one-minute ticks do nothing; at the end it stops playback only if
 * nothing is playing by then.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;

// Started on pause: after five idle minutes the playback is stopped and the notification removed.
final class IdleTimer extends CountDownTimer {
	private final PlaybackService service;

	IdleTimer(PlaybackService service) {
		super(5 * 60 * 1000L, 60 * 1000L);
		this.service = service;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		if (!service.isPlayingNow()) {
			service.stopPlayback();
		}
	}
}
