/*
 * Finishes the podcast activity on any media player error. Returning true marks the error as
 * handled, so the completion listener is not also called.
 */
package app.obdevan.and.wpmusic;

import android.media.MediaPlayer;

final class PodcastErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPodcastPlayer activity;

	PodcastErrorListener(VideoPodcastPlayer videoPodcastPlayer) {
		activity = videoPodcastPlayer;
	}

	@Override
	public final boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		activity.finish();
		return true;
	}
}
