/*
 * Connects a MediaActivity to the playback service. Once connected, it stores the service, starts
 * the owner's hideTimer and listens for the service's change broadcast. A disconnect clears both
 * the service and the owner's reference to this connection.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Binds a top-bar screen to PlaybackService; the other screens' connections are this one under their names. */
class PluginsServiceConnection implements ServiceConnection {
	final MediaActivity owner;

	PluginsServiceConnection(MediaActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		owner.playbackService = ((ServiceBinder) binder).getService();
		owner.hideTimer.start();
		// The receiver is registered only after the service is connected.
		owner.registerReceiver(owner.pauseReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		owner.playbackService = null;
		// The owner's connection reference is cleared as well as the service.
		owner.serviceConnection = null;
	}
}
