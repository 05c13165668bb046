/*
 * Finishes the VideoPlayerFL activity on any media player error and returns true, so the error
 * counts as handled and no completion callback follows.
 */
package app.obdevan.and.wpmusic;

import android.media.MediaPlayer;

final class VideoPlayerFLErrorListener implements
		MediaPlayer.OnErrorListener {	
	final VideoPlayerFL activity;

	VideoPlayerFLErrorListener(VideoPlayerFL videoPlayerFL) {
		super();
		this.activity = videoPlayerFL;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {

		activity.finish();
		return true;
	}
}
