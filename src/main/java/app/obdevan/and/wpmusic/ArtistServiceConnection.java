/*
 * Adds nothing to PlaybackConnection2 and accepts any MediaActivity as owner.
 */
package app.obdevan.and.wpmusic;

/** Binds the screen to PlaybackService (see PlaybackConnection2). */
final class ArtistServiceConnection extends PlaybackConnection2 {
	ArtistServiceConnection(MediaActivity owner) {
		super(owner);
	}
}
