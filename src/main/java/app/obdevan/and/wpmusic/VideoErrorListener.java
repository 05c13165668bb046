/*
 * On a media player error, clears the video's URI, greys its background, removes its touch
 * listener and hides the play/pause button, leaving an inert grey box.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import app.obdevan.customview.PlayPauseButton;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final EpisodePlayerHost owner;

	private final VideoView video;
	private final PlayPauseButton btn;

	VideoErrorListener(final EpisodePlayerHost owner,
			final VideoView video,
			final PlayPauseButton btn) {
		this.owner = owner;

		this.video = video;
		this.btn = btn;
	}

	@Override
	public final boolean onError(final MediaPlayer mediaPlayer, final int what,
			final int extra) {
		try {
			video.setVideoURI(null);
			video.setBackgroundColor(Color.GRAY);
			video.setOnTouchListener(null);
			btn.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		// Returning true tells MediaPlayer the error was handled, so no completion callback
		// follows.
		return true;
	}
}
