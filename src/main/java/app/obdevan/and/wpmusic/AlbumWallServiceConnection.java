/*
 * Connects the album wall to the playback service. On connect it stores the service, starts the
 * wall's pause timer and registers the wall's receiver for service-change broadcasts. On
 * disconnect it clears the service and the connection reference.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AlbumWallServiceConnection implements ServiceConnection
{
	final AlbumWall albumWall;

	AlbumWallServiceConnection(AlbumWall caller)
	{
		this.albumWall = caller;
	}

	public final void onServiceConnected(ComponentName name,
			IBinder service)
	{
		this.albumWall.playbackService = ((ServiceBinder) service).getService();
		this.albumWall.pauseTimer.start();
		this.albumWall.registerReceiver(this.albumWall.pauseReceiver,
				new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
	}

	public final void onServiceDisconnected(ComponentName name)
	{
		// Both fields are nulled so the wall stops using the lost service and this connection.
		this.albumWall.playbackService = null;
		this.albumWall.serviceConnection = null;
	}
}
