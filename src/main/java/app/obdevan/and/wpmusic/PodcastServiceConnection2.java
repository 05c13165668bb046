/*
 * Ties the podcast episode screen to the playback service. On connect it stores the service from
 * the binder, starts the pause timer and listens for SERVICECHANGE broadcasts; on disconnect it
 * clears the service and connection references.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PodcastServiceConnection2 implements ServiceConnection {
	final PodcastURLSelected podcast;
	PodcastServiceConnection2(PodcastURLSelected podcastURLSelected) {
		podcast = podcastURLSelected;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		podcast.playbackService = ((PlaybackBinder) binder)
				.getService();
		podcast.pauseTimer.start();
		podcast.registerReceiver(podcast.pauseReceiver, new IntentFilter(
				"app.obdevan.and.wpmusic.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		podcast.playbackService = null;
		podcast.serviceConnection = null;
	}

}
