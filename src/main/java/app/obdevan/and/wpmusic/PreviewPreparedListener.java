/*
 * Runs when the preview video is ready: starts the progress timer and shows the overlay play
 * button in its playing state. Before this point the timer is not running, so the seek bar gets no
 * updates.
 */
package app.obdevan.and.wpmusic;

import android.media.MediaPlayer;
import android.view.View;

import app.obdevan.customview.PlayPauseButton;

final class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {

	final EpisodeLongClickListener owner;
	private final PreviewTimer timer;
	private final PlayPauseButton playbutton;
	PreviewPreparedListener(EpisodeLongClickListener ownerRef,
			PreviewTimer timer, PlayPauseButton playbutton) {
		owner = ownerRef;
		this.timer = timer;
		this.playbutton = playbutton;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		timer.start();
		playbutton.setPlaying(true);
		playbutton.setVisibility(View.VISIBLE);
	}

}
