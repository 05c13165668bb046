/*
 * Reads WiMAX availability from ConnectivityManager and turns an RSSI into a level through
 * WifiManager's static helper.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/** WiMAX radio state, read from the connectivity service. */
public final class WimaxSettingsHelper {
	private final ConnectivityManager cm;

	public WimaxSettingsHelper(Context context) {
		cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static boolean isWimaxEnabledByDefault() {
		return false;
	}

	public boolean isWimaxEnabled() {
		// A missing connectivity service and missing WiMAX network info both count as disabled.
		final NetworkInfo i = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		return i != null && i.isAvailable();
	}

	/** The RSSI as a level in 0..levels-1. */
	public int calculateSignalLevel(int rssi, int levels) {
		return WifiManager.calculateSignalLevel(rssi, levels);
	}
}
