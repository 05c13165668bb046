/*
 * Podcast play-pause handler. It cancels and restarts controlsHideTask, then starts the video if
 * it is not playing or pauses it if it is.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class PodcastPlayPauseListener implements View.OnClickListener {

	PodcastPlayPauseListener(VideoPodcastPlayer videoPodcastPlayer) {
		activity = videoPodcastPlayer;
	}

	final VideoPodcastPlayer activity;

	@Override
	public final void onClick(final View view) {
		activity.controlsHideTask.cancel();
		activity.controlsHideTask.start();
		if (!activity.videoView.isPlaying()) {
			activity.videoView.start();
		} else {
			activity.videoView.pause();
		}
	}
}
