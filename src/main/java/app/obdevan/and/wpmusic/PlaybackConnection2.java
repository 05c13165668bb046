/*
 * Serves as the ServiceConnection that gives a MediaActivity its PlaybackService. It then starts
 * the activity's hide and pause timers and registers its pause receiver for the service's
 * SERVICECHANGE broadcast. A MostPlayedSongs screen loads its list only after this point, once the
 * service is available. Disconnecting clears both the service and the connection fields.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds a MediaActivity to PlaybackService: keeps the service, starts the bar and play/pause timers and listens for
 * service changes. MostPlayedSongs then gets its list.
 */
class PlaybackConnection2 implements ServiceConnection {
	final MediaActivity owner;

	PlaybackConnection2(MediaActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The service is stored first, because the pause timer's ticks and the receiver read it.
		owner.playbackService = ((PlaybackBinder) service).getService();
		owner.hideTimer.start();
		owner.pauseTimer.start();
		owner.registerReceiver(owner.pauseReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
		if (owner instanceof MostPlayedSongs)
			((MostPlayedSongs) owner).adapter.load();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.playbackService = null;
		owner.serviceConnection = null;
	}
}
