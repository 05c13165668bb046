/*
 * Serves as the ServiceConnection to PlaybackService for either the home screen or the podcast
 * player, depending on which constructor made it. For the podcast player it fills the episode and
 * image links, reveals and enables the controls, registers the podcast media receiver and starts
 * auto-hiding. For the home screen it enables the controls once, registers the playback receiver
 * and starts the update timer. Both receivers listen for the service's SERVICECHANGE broadcast. On
 * disconnect the owner's service and connection fields are cleared.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the home screen to PlaybackService: enables the top bar buttons, follows the service's
 * changes and starts the progress updates.
 */
final class PlaybackConnection implements ServiceConnection {
	final MainHome home;
	/**
	 * Non-null only for the podcast player's connection, and that selects the podcast branch in
	 * both callbacks.
	 */
	private PodcastActivity podcast;

	PlaybackConnection(MainHome home) {
		this.home = home;
	}

	/** The podcast player's binding: shows the episode, enables its controls, starts its updates. */
	PlaybackConnection(PodcastActivity podcast) {
		// Leaves home null; both callbacks return from the podcast branch before home would be
		// used.
		this((MainHome) null);
		this.podcast = podcast;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		if (podcast != null) {
			PlaybackService s = podcast.playbackService = ((PlaybackBinder) service).getService();
			// The episode and image links are taken from the service, so the screen follows
			// whatever it is actually playing.
			podcast.episodeLink = s.sourceUrl;
			podcast.imageUrl = s.podcastImage;
			podcast.loadingBar.hide();
			podcast.seekBar.setEnabled(true);
			podcast.playPauseButton.setDimmed(false);
			podcast.playPauseButton.setOnClickListener(podcast.controlsClickListener);
			podcast.infoButton.setVisibility(android.view.View.VISIBLE);
			podcast.registerReceiver(podcast.mediaReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
			podcast.autoHideTask.start();
			return;
		}
		home.playbackService = ((PlaybackBinder) service).getService();
		// controlsReady guards enableControls, so it runs once per screen even if the service
		// connects again.
		if (!home.controlsReady)
			home.enableControls();
		home.registerReceiver(home.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
		home.updateTimer.start();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		if (podcast != null) {
			podcast.playbackService = null;
			// Clearing the connection field tells the owner that this binding is gone.
			podcast.serviceConnection = null;
			return;
		}
		home.playbackService = null;
		home.serviceConnection = null;
	}
}
