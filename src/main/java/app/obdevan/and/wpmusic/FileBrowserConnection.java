/*
 * Playback service connection for its owning screen, inheriting all behaviour from
 * PlaybackConnection2 unchanged.
 */
package app.obdevan.and.wpmusic;

/** Binds the screen to PlaybackService (see PlaybackConnection2). */
final class FileBrowserConnection extends PlaybackConnection2 {
	FileBrowserConnection(MediaActivity owner) {
		super(owner);
	}
}
