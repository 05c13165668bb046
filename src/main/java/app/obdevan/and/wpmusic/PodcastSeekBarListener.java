/*
 * Seek-bar drag handler for the podcast player. When a drag starts, it records whether the video
 * was playing, pauses it and cancels both hide tasks. On release it seeks to the thumb position,
 * resumes only if playback was running before, and restarts both tasks.
 */
package app.obdevan.and.wpmusic;

import android.widget.SeekBar;

final class PodcastSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Set in onStartTrackingTouch and read in onStopTrackingTouch, so it is meaningful only
	 * between that pair of calls.
	 */
	boolean wasPlaying;
	final VideoPodcastPlayer player;

	PodcastSeekBarListener(VideoPodcastPlayer podcastPLayer) {
		super();
		player = podcastPLayer;
	}

	/**
	 * Moves during a drag are ignored; the single seek happens on release.
	 */
	@Override
	public final void onProgressChanged(final SeekBar seekBar,
			final int progress, final boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		wasPlaying = player.videoView.isPlaying();

		if (wasPlaying) {
			player.videoView.pause();
		}
		player.hideControlsTask.cancel();
		player.positionText.setText(MediaUtils
				.formatDuration(seekBar.getProgress()));
		player.controlsHideTask.cancel();

	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		player.videoView.seekTo(seekBar.getProgress());

		if (wasPlaying) {
			player.videoView.start();
		}

		player.hideControlsTask.start();
		player.controlsHideTask.start();
	}
}
