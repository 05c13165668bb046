/*
 * Records one play for the history table: the track id, and the album, artist and media type read
 * from the service.
 */
package app.obdevan.and.wpmusic;

// One play for the history table: the track and its album, taken when the play is recorded.
final class PlayHistoryEntry {
	final long trackId;
	final int albumId;
	final String mediaType;
	final String artist;
	/**
	 * Field initializers run before the constructor body, so playTime is the moment the entry is
	 * created, not when it is written.
	 */
	final long playTime = System.currentTimeMillis();

	// extra 0 is local music, any other value the source type of a stream
	PlayHistoryEntry(PlaybackService service, long trackId, int extra) {
		this.trackId = trackId;
		// Album and artist are read from the service now, so they describe whatever it is playing
		// at creation.
		this.albumId = service.getAlbumId();
		this.mediaType = extra == 0 ? "MUSIC" : "STREAM";
		this.artist = service.getArtist();
	}
}
