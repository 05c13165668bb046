/*
 * A 60-second countdown that ticks every second, copying the podcast video's position and duration
 * onto the seek bar, position label and remaining-time label. When it expires, it starts
 * hideControlsTask.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;

final class PodcastProgressTimer extends CountDownTimer {

	PodcastProgressTimer(VideoPodcastPlayer videoPodcastPlayer) {
		super(60000, 1000);
		activity = videoPodcastPlayer;
	}

	final VideoPodcastPlayer activity;

	@Override
	public final void onFinish() {
		activity.hideControlsTask.start();

	}

	@Override
	public final void onTick(final long arg0) {
		// While the video view is null, no field is updated, including the play-pause button.
		if (activity.videoView != null) {
			final int position = activity.videoView.getCurrentPosition();
			final int duration = activity.videoView.getDuration();

			activity.seekBar.setMax(duration);
			activity.seekBar.setProgress(position);

			activity.positionText.setText(MediaUtils
					.formatDuration(position));
			// Remaining time is duration minus position; for example, 90000 and 30000 ms give
			// 60000 ms.
			activity.durationText.setText(MediaUtils
					.formatRemainingTime(duration - position));

			// The finished flag makes markListened run once per activity, on the first tick that
			// finds the video playing.
			if (!activity.finished) {
				if (activity.videoView.isPlaying()) {
					activity.finished = true;
					VideoPodcastPlayer.markListened(activity, activity.mediaUrl);
				}
			}

		activity.playPauseButton
				.setPlaying(!activity.videoView.isPlaying());
		}

	}
}
