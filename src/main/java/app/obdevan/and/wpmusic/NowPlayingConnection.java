/*
 * Serves as the ServiceConnection for the scrobbler that PlaybackService binds. On connection it
 * stores the scrobbling service on PlaybackService and queues a now-playing update. Disconnection
 * clears that reference again.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// Binds the scrobbler on the first play and sends it the now-playing track.
final class NowPlayingConnection implements ServiceConnection {
	private final PlaybackService service;
	private final String title, artist;

	NowPlayingConnection(PlaybackService service) {
		this.service = service;
		// Title and artist are captured when the connection is made, so the update sent is for
		// that track even if playback moves on before the bind completes.
		this.title = service.getTitle().toString();
		this.artist = service.getArtist();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// Assumes the binder delivered here is a ScrobblingBinder.
		service.scrobbler = ((ScrobblingBinder) binder).getService();
		service.scrobbler.queueNowPlaying(title, artist);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service.scrobbler = null;
	}
}
