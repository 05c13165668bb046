/*
 * Finishes the podcast player activity as soon as the media player reports that playback has
 * reached the end.
 */
package app.obdevan.and.wpmusic;

import android.media.MediaPlayer;

final class PodcastCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPodcastPlayer activity;

	PodcastCompletionListener(VideoPodcastPlayer videoPodcastPlayer) {
		activity = videoPodcastPlayer;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		activity.finish();
	}
}
