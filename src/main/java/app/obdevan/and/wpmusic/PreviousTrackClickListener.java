/*
 * Previous-track handler. It restarts volumeHideTask, then either goes to the previous entry or
 * rewinds the current video, depending on how far playback has run.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class PreviousTrackClickListener implements View.OnClickListener {
	final VideoPlayerFL activity;

	PreviousTrackClickListener(VideoPlayerFL videoPlayerFL) {
		super();
		activity = videoPlayerFL;
	}

	@Override
	public final void onClick(final View v) {
		activity.volumeHideTask.cancel();
		activity.volumeHideTask.start();
		// At 4000 ms, playTrack(currentIndex - 1) runs; at 25000 ms, the video seeks to 0 and
		// plays again.
		if (activity.videoView.getCurrentPosition() < 10000) {
			activity.playTrack(activity.currentIndex - 1);
		} else {
			activity.videoView.seekTo(0);
			activity.videoView.start();
		}
	}
}
