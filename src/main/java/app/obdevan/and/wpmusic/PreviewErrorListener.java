/*
 * Handles a preview video that cannot play: clears its source, greys it out, drops its touch
 * listener and hides the overlay play button.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import app.obdevan.customview.PlayPauseButton;

final class PreviewErrorListener implements MediaPlayer.OnErrorListener {

	final EpisodeLongClickListener owner;
	private final VideoView video;
	private final PlayPauseButton playbutton;
	
	PreviewErrorListener(EpisodeLongClickListener ownerRef,
			final VideoView video, final PlayPauseButton playbutton) {
		owner = ownerRef;
		this.video = video;
		this.playbutton = playbutton;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		try {
			video
					.setVideoURI(null);
			video
					.setBackgroundColor(Color.GRAY);
			video
					.setOnTouchListener(null);
			playbutton
					.setVisibility(View.GONE);
		} catch (Exception ex) {

		}
		// Returning true tells MediaPlayer the error is handled, so no completion callback
		// follows.
		return true;
	}

}
