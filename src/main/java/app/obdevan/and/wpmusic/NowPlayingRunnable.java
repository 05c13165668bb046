/*
 * A job that sends the now-playing track to last.fm, opening the scrobbling service's session
 * first if none is open.
 */
package app.obdevan.and.wpmusic;

import de.umass.lastfm.Track;

// Sends the now-playing track to last.fm when a session is open.
final class NowPlayingRunnable implements Runnable {
	private final ScrobblingService service;
	private final String artist, title;

	NowPlayingRunnable(ScrobblingService service, String artist, String title) {
		this.service = service;
		this.artist = artist;
		this.title = title;
	}

	@Override
	public void run() {
		if (service.session == null) {
			service.openSession();
		}
		// Checked again because openSession may leave the session null, in which case the update
		// is skipped without error.
		if (service.session != null) {
			Track.updateNowPlaying(artist, title, service.session);
		}
	}
}
