/*
 * Finishes the VideoPlayerFL activity when the media player reports that playback has completed.
 */
package app.obdevan.and.wpmusic;

import android.media.MediaPlayer;

final class VideoPlayerFLCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerFL activity;

	VideoPlayerFLCompletionListener(VideoPlayerFL videoPlayerFL) {
		super();
		activity = videoPlayerFL;
	}

	@Override
	public final void onCompletion(final MediaPlayer mp) {
		activity.finish();
	}
}
