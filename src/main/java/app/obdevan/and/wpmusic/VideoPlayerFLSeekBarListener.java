/*
 * Seek-bar handler for VideoPlayerFL. When a drag starts, it remembers whether the video was
 * playing, pauses it and cancels both hide tasks. On release it seeks once, resumes only if
 * playback was running before, and restarts both tasks.
 */
package app.obdevan.and.wpmusic;

import android.widget.SeekBar;

final class VideoPlayerFLSeekBarListener implements
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Set in onStartTrackingTouch and read in onStopTrackingTouch.
	 */
	boolean wasPlaying;
	final VideoPlayerFL player;

	VideoPlayerFLSeekBarListener(VideoPlayerFL videoPlayerFL) {
		super();
		player = videoPlayerFL;
	}

	/**
	 * Progress changes during a drag are ignored; the only seek happens on release.
	 */
	@Override
	public final void onProgressChanged(final SeekBar seekBar,
			final int progress, final boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		this.wasPlaying = player.videoView.isPlaying();

		if (this.wasPlaying) {
			player.videoView.pause();
		}

		player.controlsHideTask.cancel();
		player.volumeHideTask.cancel();

	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		player.videoView.seekTo(seekBar.getProgress());

		if (this.wasPlaying) {
			player.videoView.start();
		}

		player.controlsHideTask.start();
		player.volumeHideTask.start();
	}
}
