/*
 * A BroadcastReceiver for the service's change broadcast, working for either the home screen or
 * the podcast player depending on which constructor made it. For the podcast player it only copies
 * the service's source url into the episode link. For the home screen it shows the new "artist -
 * title" text in the top bar and the track switcher, refreshes the album art while the service is
 * bound, and runs the UI updater.
 */
package app.obdevan.and.wpmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the playing song in the home top bar (and the history panel) when the service changes.
 */
final class PlaybackReceiver extends BroadcastReceiver {
	final MainHome home;
	private PodcastActivity podcast;

	/**
	 * The byte argument is not read by either constructor.
	 */
	PlaybackReceiver(MainHome home, byte unused) {
		this.home = home;
	}

	/** The podcast player's receiver: follows the service to the episode it plays. */
	PlaybackReceiver(PodcastActivity podcast, byte unused) {
		// Leaves home null; onReceive returns from the podcast branch before home would be used.
		this((MainHome) null, unused);
		this.podcast = podcast;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (podcast != null) {
			if (podcast.playbackService != null)
				podcast.episodeLink = podcast.playbackService.sourceUrl;
			return;
		}
		String title = intent.getStringExtra("title");
		String artist = intent.getStringExtra("artist");
		// A broadcast without a title changes nothing on the home screen.
		if (title == null)
			return;
		String track = artist == null ? title : artist + " - " + title;
		// The texts are set only when the joined string differs, so a repeated broadcast for "A -
		// B" leaves them untouched.
		if (!track.equals(home.currentTrack)) {
			home.currentTrack = track;
			home.topTrackTitle.setText(track);
			if (home.trackInfoSwitcher != null)
				home.trackInfoSwitcher.setText(MainHome.formatTrackTitle(track));
		}
		if (home.playbackService != null)
			home.updateAlbumArt();
		// The updater runs on every broadcast that has a title, even when the track text is
		// unchanged.
		home.uiUpdater.run();
	}
}
