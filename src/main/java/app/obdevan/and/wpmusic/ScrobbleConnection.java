/*
 * Takes the title and artist of the playing track at construction, binds the scrobbling service,
 * and on connect stores it on the playback service and scrobbles that pair in the background.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// Binds the scrobbler when a track completes and scrobbles that track.
final class ScrobbleConnection implements ServiceConnection {
	private final PlaybackService service;
	private final String title, artist;

	ScrobbleConnection(PlaybackService service) {
		this.service = service;
		// Taken now rather than on connect, so a track change before the bind completes does not
		// alter what is scrobbled.
		this.title = service.getTitle().toString();
		this.artist = service.getArtist();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The scrobbler stays on the service until the connection drops.
		service.scrobbler = ((ScrobblingBinder) binder).getService();
		service.scrobbler.scrobbleInBackground(title, artist);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service.scrobbler = null;
	}
}
