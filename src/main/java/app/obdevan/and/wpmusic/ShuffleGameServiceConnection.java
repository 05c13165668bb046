/*
 * Adds nothing to PlaybackConnection2 and only passes the owning activity on.
 */
package app.obdevan.and.wpmusic;

/** Binds the screen to PlaybackService (see PlaybackConnection2). */
final class ShuffleGameServiceConnection extends PlaybackConnection2 {
	ShuffleGameServiceConnection(MediaActivity owner) {
		super(owner);
	}
}
