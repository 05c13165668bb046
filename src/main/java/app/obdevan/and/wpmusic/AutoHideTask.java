/*
 * Ticks every 1000 ms over a Long.MAX_VALUE span, so it runs until cancelled. Each tick copies the
 * bound service's playing state, position and duration into the activity's fields and views.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;

/**
 * While the podcast player shows, refreshes its position, duration and seek bar every second from
 * the service.
 */
final class AutoHideTask extends CountDownTimer {
	final PodcastActivity activity;

	AutoHideTask(PodcastActivity activity) {
		super(Long.MAX_VALUE, 1000);
		this.activity = activity;
	}

	@Override
	public void onTick(long left) {
		PlaybackService service = activity.playbackService;
		// Ticks that arrive before the service is bound do nothing.
		if (service == null)
			return;
		activity.playPauseButton.setPlaying(!service.isPlayingNow());
		activity.positionMs = service.getPosition();
		activity.durationMs = service.getDuration();
		activity.currentPosText.setText(MediaUtils.formatDuration(activity.positionMs));
		activity.durationText.setText(MediaUtils.formatDuration(activity.durationMs));
		// While the user drags the seek bar, or while the duration is unknown, the bar is left
		// alone so a drag is not overwritten.
		if (!activity.trackingSeek && activity.durationMs > 0) {
			activity.seekBar.setMax(activity.durationMs);
			activity.seekBar.setProgress(activity.positionMs);
		}
	}

	@Override
	public void onFinish() {
	}
}
