package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection implements ServiceConnection {

	final VideoPlayerFL activity;

	PlaybackServiceConnection(VideoPlayerFL videoPlayerFL) {
		super();
		activity = videoPlayerFL;
	}

	/**
	 * The binder must be a ServiceBinder; any other binder makes the cast throw
	 * ClassCastException.
	 */
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		//This method is triggered when binding to a service wherein provides access to the service using its binder
		activity.playbackService = ((ServiceBinder) service)
				.getService();
		// The hide countdown starts only once the service is bound.
		activity.controlsHideTask.start();

		if (PlaybackService.isReady()) {
			activity.playbackService.pause();
		}
	}

	/**
	 * Both fields are cleared so later code can test for null to see that the service is gone.
	 */
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.playbackService = null;
		activity.serviceConnection = null;
	}
	
	
}
