/*
 * Next-track handler: it cancels and then restarts volumeHideTask, then asks the activity to play
 * the entry at currentIndex plus one.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class NextTrackClickListener implements View.OnClickListener {
	final VideoPlayerFL activity;

	NextTrackClickListener(VideoPlayerFL videoPlayerFL) {
		super();
		activity = videoPlayerFL;
	}

	@Override
	public final void onClick(final View v) {
		activity.volumeHideTask.cancel();
		activity.volumeHideTask.start();
		activity.playTrack(activity.currentIndex + 1);
	}
}
