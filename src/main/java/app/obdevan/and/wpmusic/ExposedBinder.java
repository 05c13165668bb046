/*
 * Each remote call checks the shared service reference that ExposedConnection sets and clears.
 * While it is null, commands do nothing and queries return neutral values: false, null names, an
 * empty queue, or -1 for position and album id.
 */
package app.obdevan.and.wpmusic;

// Serves PlaybackServiceApi to other apps through the bound PlaybackService; does nothing while unbound.
final class ExposedBinder extends PlaybackServiceStub {
	private final ExposedService owner;

	ExposedBinder(ExposedService owner) {
		this.owner = owner;
	}

	private PlaybackService player() {
		// The reference belongs to the owning service and changes as the playback service binds
		// and unbinds.
		return owner.playbackService;
	}

	@Override
	public void stop() {
		if (player() != null) {
			player().stop();
		}
	}

	@Override
	public void previous() {
		if (player() != null) {
			player().skipPrevious();
		}
	}

	@Override
	public void next() {
		if (player() != null) {
			player().advance(true, false);
		}
	}

	@Override
	public void play() {
		if (player() != null) {
			player().play();
		}
	}

	@Override
	public void pause() {
		if (player() != null) {
			player().pause();
		}
	}

	@Override
	public boolean isPlaying() {
		return player() != null && player().isPlayingNow();
	}

	@Override
	public String getTrackName() {
		return player() == null ? null : player().getTitle().toString();
	}

	@Override
	public long[] getQueue() {
		// An empty array, never null, while unbound.
		return player() == null ? new long[0] : player().getQueueCopy();
	}

	@Override
	public int getQueuePosition() {
		// -1 stands for no position while unbound.
		return player() == null ? -1 : player().getQueuePosition();
	}

	@Override
	public String getArtistName() {
		return player() == null ? null : player().getArtist();
	}

	@Override
	public String getAlbumName() {
		return player() == null ? null : player().getAlbum();
	}

	@Override
	public long getAlbumId() {
		return player() == null ? -1 : player().getAlbumId();
	}
}
