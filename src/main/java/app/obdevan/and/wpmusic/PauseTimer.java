/*
 * Refreshes a MediaActivity's play/pause button and position text once per second from the bound
 * PlaybackService.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;

/**
 * Updates a screen's top bar every second while the service is bound.
 */
final class PauseTimer extends CountDownTimer {
	final MediaActivity activity;

	PauseTimer(MediaActivity activity) {
		// A total of Long.MAX_VALUE milliseconds means the countdown never finishes in practice,
		// so onFinish does nothing.
		super(Long.MAX_VALUE, 1000);
		this.activity = activity;
	}

	@Override
	public final void onTick(long left) {
		PlaybackService service = activity.playbackService;
		// Skips the tick while no service is bound or the layout has no progress view.
		if (service == null || activity.trackProgress == null)
			return;
		activity.playPauseButton.setPlaying(!service.isPlayingNow());
		int seconds = service.getPosition() / 1000;
		// Shows minutes and zero-padded seconds; a position of 125000 ms gives 125 seconds and the
		// text "2:05".
		activity.trackProgress.setText(seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60);
	}

	@Override
	public final void onFinish() {
	}
}
