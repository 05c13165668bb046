/*
 * Playback service connection for the events screen, inheriting all behaviour from
 * PlaybackConnection2 unchanged.
 */
package app.obdevan.and.wpmusic;

/** Binds EventsHome to PlaybackService (see PlaybackConnection2). */
final class HomePlaybackConnection extends PlaybackConnection2 {
	HomePlaybackConnection(EventsHome owner) {
		super(owner);
	}
}
