/*
 * Keeps the exposed service's reference to the playback service current. The reference is set when
 * the binding connects and cleared when it drops, and ExposedBinder checks it before every call.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ExposedConnection implements ServiceConnection {
	private final ExposedService service;

	ExposedConnection(ExposedService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The cast assumes the binder is the playback service's own binder class, which is the
		// case for a binding inside the same process.
		service.playbackService = ((PlaybackBinder) binder).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service.playbackService = null;
	}
}
