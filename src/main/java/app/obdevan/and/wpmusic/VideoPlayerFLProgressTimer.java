/*
 * Runs for 60 s with one tick per second, each tick updating the seek bar, both time labels and
 * the play-pause button. On expiry it starts controlsHideTask.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;

// This countDownTimer updates the SeekBar to follow the progress of the video player
final class VideoPlayerFLProgressTimer extends CountDownTimer {

	VideoPlayerFLProgressTimer(VideoPlayerFL videoPlayerFL) {
		super(60000, 1000);
		activity = videoPlayerFL;
	}

	final VideoPlayerFL activity;

	@Override
	public final void onFinish() {
		this.activity.controlsHideTask.start();

	}

	@Override
	public final void onTick(final long arg0) {
		// Nothing is updated while the video view is null.
		if (activity.videoView != null) {
			final int position = activity.videoView.getCurrentPosition();
			final int duration = activity.videoView.getDuration();

			activity.seekBar.setMax(duration);
			activity.seekBar.setProgress(position);

			activity.positionText
					.setText(MediaUtils.formatDuration(position));
			// The remaining time is duration minus position; for example, 90000 and 30000 ms give
			// 60000 ms.
			activity.durationText.setText(MediaUtils
					.formatRemainingTime(duration - position));

		this.activity.playPauseButton
				.setPlaying(!this.activity.videoView.isPlaying());
		}

	}
}
