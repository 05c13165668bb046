/*
 * start() drops any pending run and schedules the first read in 20 s. Each run then starts a
 * RadioTask and schedules the next, and the chain ends once the source type is no longer 2 or
 * playback is not active.
 */
package app.obdevan.and.wpmusic;

// While a station plays, reads its current title again every 20 seconds.
final class RadioThread implements Runnable {
	private final PlaybackService service;

	RadioThread(PlaybackService service) {
		this.service = service;
	}

	void start() {
		service.handler.removeCallbacks(this);
		service.handler.postDelayed(this, 20000L);
	}

	@Override
	public void run() {
		if (PlaybackService.sourceType == 2 && service.isPlayingNow()) {
			service.radioTask = new RadioTask(service);
			service.radioTask.execute();
			service.handler.postDelayed(this, 20000L);
		}
	}
}
