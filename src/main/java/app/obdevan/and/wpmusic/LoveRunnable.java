/*
 * A Runnable that loves or unloves one track through the last.fm library, using the session held
 * by ScrobblingService. When no session exists it asks the service to open one first. The
 * three-argument constructor always loves.
 */
package app.obdevan.and.wpmusic;

import de.umass.lastfm.Track;

// Loves (or unloves) a track on last.fm when a session is open.
final class LoveRunnable implements Runnable {
	private final ScrobblingService service;
	private final String artist, title;
	private final boolean love;

	LoveRunnable(ScrobblingService service, String artist, String title) {
		this(service, artist, title, true);
	}

	LoveRunnable(ScrobblingService service, String artist, String title, boolean love) {
		this.service = service;
		this.artist = artist;
		this.title = title;
		this.love = love;
	}

	@Override
	public void run() {
		// The session is opened lazily. If openSession still leaves it null, the request is
		// dropped with no retry and no error.
		if (service.session == null) {
			service.openSession();
		}
		if (service.session != null) {
			if (love) {
				Track.love(artist, title, service.session);
			} else {
				Track.unlove(artist, title, service.session);
			}
		}
	}
}
