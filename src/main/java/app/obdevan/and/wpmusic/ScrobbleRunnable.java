/*
 * Scrobbles plays, holding the lock on ScrobblingService throughout.
 */
package app.obdevan.and.wpmusic;

import de.umass.lastfm.Track;

import java.util.ArrayList;
import java.util.List;

// Scrobbles a play to last.fm, with the plays cached while no session could be had.
// A cached play is {artist, title, time in seconds}; at most 25 are kept.
final class ScrobbleRunnable implements Runnable {
	private final ScrobblingService service;
	private final String artist, title;
	/**
	 * The play time is taken when the runnable is built, not when it runs, so a delayed run still
	 * reports the moment of the play.
	 */
	private final int time = (int) (System.currentTimeMillis() / 1000L);

	ScrobbleRunnable(ScrobblingService service, String artist, String title) {
		this.service = service;
		this.artist = artist;
		this.title = title;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		synchronized (service) {
			if (service.session == null) {
				// openSession may still leave session null; the play is then only cached.
				service.openSession();
			}
			if (service.scrobbleCache == null) {
				service.scrobbleCache = new ArrayList<String[]>();
			}
			final List<String[]> cache = service.scrobbleCache;
			cache.add(new String[] {artist, title, String.valueOf(time)});
			// Oldest plays go first, and the first failed scrobble stops the loop, keeping that
			// play at the head for the next run.
			while (service.session != null && !cache.isEmpty()) {
				final String[] play = cache.get(0);
				if (!Track.scrobble(play[0], play[1], Integer.parseInt(play[2]), service.session).isSuccessful()) {
					break;
				}
				cache.remove(0);
			}
			// Trimming drops the oldest entries, so with 27 cached the first two are lost.
			while (cache.size() > 25) {
				cache.remove(0);
			}
		}
	}
}
