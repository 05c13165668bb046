/*
 * Sets or clears the podcast activity's keep-screen-on window flag on each broadcast it receives.
 */
package app.obdevan.and.wpmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

/** Keeps the podcast player's screen on while the device is charging. */
final class BatteryReceiver extends BroadcastReceiver {
	final PodcastActivity activity;

	BatteryReceiver(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Power connected always counts as charging, and a battery-changed broadcast counts when
		// its plugged extra is nonzero. Any other action, such as power disconnected, clears the
		// flag.
		boolean charging = Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())
				|| (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()) && intent.getIntExtra("plugged", 0) != 0);
		if (charging)
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
