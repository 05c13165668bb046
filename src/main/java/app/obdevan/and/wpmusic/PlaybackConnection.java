package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the home screen to PlaybackService: enables the top bar buttons, follows the service's
 * changes and starts the progress updates.
 */
final class PlaybackConnection implements ServiceConnection {
	final MainHome home;

	PlaybackConnection(MainHome home) {
		this.home = home;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		home.playbackService = ((PlaybackBinder) service).getService();
		if (!home.controlsReady)
			home.enableControls();
		home.registerReceiver(home.playbackReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
		home.updateTimer.start();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		home.playbackService = null;
		home.serviceConnection = null;
	}
}
