/*
 * Binds the settings activity to the player service. On connect it stores the service from the
 * binder, starts the activity's update thread, registers the service-change receiver for the
 * SERVICECHANGE action and calls onServiceBound. On disconnect it clears the service and the
 * player state.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection {
	/** The parent SettingsActivity. */
	final SettingsActivity	settings;
	/**
	 * Instantiates a new PlayerServiceConnection.
	 * 
	 * @param settings
	 *            the parent SettingsActivity
	 */
	PlayerServiceConnection(final SettingsActivity settings) { this.settings = settings; }
	/* (non-Javadoc)
	 * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
	 */
	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		// The binder is cast to ServiceBinder, so this connection must be used only with that
		// service's binder.
		settings.service = ((ServiceBinder)service).getService();
		settings.updateThread.start();
		settings.registerReceiver(settings.serviceChangeReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
		// onServiceBound runs last, after service is set, and any exception it throws is
		// swallowed.
		try {
			settings.onServiceBound();
		}
		catch(Exception ex) {
		}
	}
	/* (non-Javadoc)
	 * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName) */
	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		// Listeners such as LockScreenCheckListener test service for null, so they stop talking to
		// the service after this.
		settings.service = null;
		settings.playerState = null;
	}
}
