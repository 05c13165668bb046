/*
 * Binds AlbumArtEdiTOR to the playback service. On connect it stores the service taken from the
 * PlaybackBinder and starts the activity's pause timer and SERVICECHANGE receiver. On disconnect
 * it clears both the service and the connection references.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerConnection implements ServiceConnection {
	 final AlbumArtEdiTOR owner;

	    PlayerConnection(AlbumArtEdiTOR activity) {
	        owner = activity;
	    }

	    @Override
	    public final void onServiceConnected(ComponentName name, IBinder service) {
	        // The cast expects the service to hand back a PlaybackBinder; any other binder throws
	        // ClassCastException.
	        owner.playbackService = ((PlaybackBinder) service).getService();
	        // pauseTimer and the SERVICECHANGE receiver start only after playbackService is set.
	        owner.pauseTimer.start();
	        owner.registerReceiver(owner.pauseReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
	    }

	    @Override
	    public final void onServiceDisconnected(ComponentName name) {
	        owner.playbackService = null;
	        owner.serviceConnection = null;
	    }
}
