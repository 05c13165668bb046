/*
 * Stores the bound PlaybackService on MeWantLyrics. Only once connected does it start the pause
 * timer and listen for service-change broadcasts. On disconnect it clears both the service and the
 * connection.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the bound player service to the lyrics manager's top bar.
 */
final class LyricsServiceConnection implements ServiceConnection {
	final MeWantLyrics activity;

	LyricsServiceConnection(MeWantLyrics activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is cast to PlaybackBinder, so any other binder type fails here.
		activity.playbackService = ((PlaybackBinder) service).getService();
		activity.pauseTimer.start();
		activity.registerReceiver(activity.pauseReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Both fields are cleared, so the activity holds neither the lost service nor its
		// connection.
		activity.playbackService = null;
		activity.serviceConnection = null;
	}
}
