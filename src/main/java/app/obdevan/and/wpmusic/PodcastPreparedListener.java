/*
 * When the media is prepared, it starts controlsHideTask, hides the loading frame and sets the
 * play-pause button's alpha to 250.
 */
package app.obdevan.and.wpmusic;

import android.media.MediaPlayer;
import android.view.View;

final class PodcastPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPodcastPlayer activity;

	PodcastPreparedListener(VideoPodcastPlayer videoPodcastPlayer) {
		activity = videoPodcastPlayer;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		activity.controlsHideTask.start();
		activity.loadingFrame.setVisibility(View.INVISIBLE);
		activity.playPauseButton.setAlpha(250);
	}
}
