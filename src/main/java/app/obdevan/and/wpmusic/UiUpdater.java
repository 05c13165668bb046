/*
 * Called every second by UpdateTimer.
 */
package app.obdevan.and.wpmusic;

/**
 * Brings the top bar's play button and position in line with the service.
 */
final class UiUpdater implements Runnable {
	final MainHome home;

	UiUpdater(MainHome home, byte unused) {
		this.home = home;
	}

	@Override
	public final void run() {
		PlaybackService service = home.playbackService;
		// Skipped while no service is bound or the top bar views are not yet set up.
		if (service == null || home.playPauseButton == null)
			return;
		home.playPauseButton.setPlaying(!service.isPlayingNow());
		int seconds = service.getPosition() / 1000;
		// Example: 125000 ms gives 125 s, shown as 2:05; seconds below ten get a leading zero.
		home.trackProgress.setText(seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60);
	}
}
