/*
 * Adds nothing to PlaybackConnection2; it only narrows the owner's type to EventsByArtistID.
 */
package app.obdevan.and.wpmusic;

/** Binds EventsByArtistID to PlaybackService (see PlaybackConnection2). */
final class ArtistPlaybackConnection extends PlaybackConnection2 {
	ArtistPlaybackConnection(EventsByArtistID owner) {
		super(owner);
	}
}
