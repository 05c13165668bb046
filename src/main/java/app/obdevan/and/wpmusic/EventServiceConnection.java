/*
 * Connects the event screen to the playback service, adding nothing to the shared connection base.
 */
package app.obdevan.and.wpmusic;

/** Binds EventSelected to PlaybackService (see PlaybackConnection2). */
final class EventServiceConnection extends PlaybackConnection2 {
	EventServiceConnection(EventSelected owner) {
		super(owner);
	}
}
