/*
 * Once the video is prepared, starts the progress timer and shows the play/pause button in its
 * playing state.
 */
package app.obdevan.and.wpmusic;

import android.media.MediaPlayer;
import android.view.View;

import app.obdevan.customview.PlayPauseButton;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final EpisodePlayerHost owner;

	private final ProgressTimer  timer;
	private final PlayPauseButton btn;

	VideoPreparedListener(final EpisodePlayerHost owner,final ProgressTimer timer, final PlayPauseButton btn) {
		this.owner = owner;

		this.timer = timer;
		this.btn = btn;
	}

	@Override
	public final void onPrepared(final MediaPlayer mp) {
		timer.start();
		btn.setPlaying(true);
		btn.setVisibility(View.VISIBLE);
		return;
	}
}
