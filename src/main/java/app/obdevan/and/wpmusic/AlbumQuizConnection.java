package app.obdevan.and.wpmusic;

/** Binds the screen to PlaybackService (see PlaybackConnection2). */
final class AlbumQuizConnection extends PlaybackConnection2 {
	AlbumQuizConnection(MediaActivity owner) {
		super(owner);
	}
}
