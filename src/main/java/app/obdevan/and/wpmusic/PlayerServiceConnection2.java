/*
 * Links the activity to the playback service. On connection it stores the service taken from the
 * binder, starts the pause timer and registers the pause receiver for the service-change
 * broadcast. On disconnection it clears both the service and the connection reference.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection2 implements ServiceConnection
{
	PlayerServiceConnection2 (FMA_Higligths these)
	{
		activity=these;
	}
	
	final FMA_Higligths activity;
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		activity.playbackService =  ((ServiceBinder)service).getService();
		activity.pauseTimer.start(); 
		activity.registerReceiver(activity.pauseReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		activity.playbackService = null;
		activity.serviceConnection = null;
	}

}
