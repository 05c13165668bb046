package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects AlbumArtEdiTOR to the playback service. The binder is cast to PlaybackBinder, so this
 * only works with a service in the same process.
 */
final class PlayerConnection implements ServiceConnection {
	 final AlbumArtEdiTOR owner;

	    PlayerConnection(AlbumArtEdiTOR activity) {
	        owner = activity;
	    }

	    @Override
	    public final void onServiceConnected(ComponentName name, IBinder service) {
	        owner.musicService = ((PlaybackBinder) service).getService();
	        // updateThread and the SERVICECHANGE receiver start only after musicService is set.
	        owner.updateThread.start();
	        owner.registerReceiver(owner.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
	    }

	    @Override
	    public final void onServiceDisconnected(ComponentName name) {
	        owner.musicService = null;
	        owner.serviceState = null;
	    }
}
