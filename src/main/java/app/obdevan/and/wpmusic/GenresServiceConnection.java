/*
 * Binds the genre screen to the playback service: on connect it stores the service, starts the
 * hide timer, registers the pause receiver for service-change broadcasts and creates the albums
 * adapter; on disconnect it clears both the service and the connection on the screen.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class GenresServiceConnection implements ServiceConnection {

	final GenresSelected owner;

	GenresServiceConnection(final GenresSelected owner) {
		this.owner = owner;
	}

	@Override
	public final void onServiceConnected(final ComponentName compName, final IBinder boundService) {
		owner.playbackService = ((PlaybackBinder) boundService).getService();
		owner.hideTimer.start();
		owner.registerReceiver(owner.pauseReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
		// The adapter is built only once, so a later reconnect keeps the existing one.
		if (owner.albumsAdapter == null) {
			owner.albumsAdapter = new GenreAlbumsAdapter(owner, owner.genreId, owner.playbackService);
			owner.albumsList.setAdapter(owner.albumsAdapter);
		}

	}

	@Override
	public final void onServiceDisconnected(final ComponentName compName) {
		owner.playbackService = null;
		owner.serviceConnection = null;
	}

}
