/*
 * Puts the bound scrobbling service into the playback service's scrobbler field on connect and
 * sets it back to null when the connection drops.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// Binds the scrobbler for the radio screen's shouts.
final class RadioScrobblerConnection implements ServiceConnection {
	private final PlaybackService service;

	RadioScrobblerConnection(PlaybackService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The binder must be a ScrobblingBinder; any other binder type throws ClassCastException
		// here.
		service.scrobbler = ((ScrobblingBinder) binder).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service.scrobbler = null;
	}
}
