/*
 * Listens for the service's change broadcast and updates a MediaActivity's top bar. The bar shows
 * the new track's title, joined as "artist - title" when an artist is present, and sets the
 * play/pause button state.
 */
package app.obdevan.and.wpmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the playing song in a screen's top bar when the service changes.
 */
final class PauseReceiver extends BroadcastReceiver {
	final MediaActivity activity;

	PauseReceiver(MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String artist = intent.getStringExtra("artist");
		// A broadcast without a title leaves the text as it was; both views may be absent from a
		// layout, hence the null checks.
		if (title != null && activity.trackTitle != null)
			activity.trackTitle.setText(artist == null ? title : artist + " - " + title);
		if (activity.playPauseButton != null)
			activity.playPauseButton.setPlaying(activity.playbackService == null || !activity.playbackService.isPlayingNow());
	}
}
