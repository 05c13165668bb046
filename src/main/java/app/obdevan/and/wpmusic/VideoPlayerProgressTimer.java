/*
 * Refreshes VideoPlayer's seek bar, position label, remaining-time label and play-pause button
 * once a second over a 60-second window. When the window runs out, onFinish starts
 * player.progressTimer.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;

final class VideoPlayerProgressTimer extends CountDownTimer {

	VideoPlayerProgressTimer(VideoPlayer videoPlayerAutoHideTimer) {
		super(60000, 1000);
		player = videoPlayerAutoHideTimer;
	}


	final VideoPlayer player;

	/**
	 * Starts progressTimer again when the 60-second window runs out.
	 */
	@Override
	public final void onFinish() {
		player.progressTimer.start();

	}

	@Override
	public final void onTick(final long arg0) {
		// Both blocks skip their updates while the video view is null. For example, a position of
		// 30000 ms and a duration of 90000 ms set the seek bar to 30000 of 90000 and show 60000 ms
		// remaining.
		if (player.videoView != null) {
			final int position = player.videoView.getCurrentPosition();
			final int duration = player.videoView.getDuration();

			player.seekBar.setMax(duration);
			player.seekBar.setProgress(position);

			player.positionLabel
					.setText(MediaUtils.formatDuration(position));
			player.durationLabel.setText(MediaUtils
					.formatRemainingTime(duration - position));

		}
		
		if (player.videoView != null) {
			player.playPauseButton
					.setPlaying(player.videoView.isPlaying());
		}

	}
}
