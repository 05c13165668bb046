/*
 * Hands the bound playback service to a RadioStationPicker. On connect it stores the service,
 * starts the picker's loader thread and registers the picker's service-change receiver; on
 * disconnect it clears the service and binder references.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PickerServiceConnection implements ServiceConnection {
	final RadioStationPicker picker;
	PickerServiceConnection(final RadioStationPicker picker) { this.picker = picker; }

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is cast to ServiceBinder, so a binder of any other type fails here with a
		// ClassCastException.
		picker.playbackService = ((ServiceBinder) service).getService();
		picker.loaderThread.start();
		picker.registerReceiver(picker.serviceChangeReceiver, 
				new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		picker.playbackService = null;
		picker.serviceBinder = null;
	}
}
