package app.obdevan.and.wpmusic;

/** Binds the screen to PlaybackService (see PlaybackConnection2). */
final class FolderConnection extends PlaybackConnection2 {
	FolderConnection(MediaActivity owner) {
		super(owner);
	}
}
