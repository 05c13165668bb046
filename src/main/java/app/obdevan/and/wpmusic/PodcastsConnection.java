/*
 * Connects PodastsList to the playback service. Once connected, it stores the service, starts the
 * list's pauseTimer and registers its pause receiver for change broadcasts. A disconnect clears
 * the service and the connection.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PodcastsConnection implements ServiceConnection {
	final PodastsList list;

	PodcastsConnection(PodastsList list) {
		this.list = list;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		list.playbackService = ((PlaybackBinder) binder).getService();
		list.pauseTimer.start();
		list.registerReceiver(list.pauseReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		list.playbackService = null;
		// The list's reference to this connection is dropped along with the service.
		list.serviceConnection = null;
	}
}
