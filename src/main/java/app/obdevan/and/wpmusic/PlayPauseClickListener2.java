/*
 * On each tap it cancels and restarts volumeHideTask. It then flips the video view's state: it
 * starts playback when the video is not playing and pauses it when it is.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

/**
 * Listens for when the play-pause button is clicked.
 */
final class PlayPauseClickListener2 implements View.OnClickListener {
	final VideoPlayerFL activity;

	PlayPauseClickListener2(VideoPlayerFL videoPlayerFL) {
		super();
		activity = videoPlayerFL;
	}

	@Override
	public final void onClick(final View v) {
		activity.volumeHideTask.cancel();
		activity.volumeHideTask.start();
		if (!activity.videoView.isPlaying()) {
			activity.videoView.start();
		} else {
			activity.videoView.pause();
		}
	}
}
