/*
 * Stand-in for the licence library's checker (com.android.vending.licensing). It stands for a
 * licence server that always refuses: every check answers the callback with dontAllow.
 */
package com.android.vending.licensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class LicenseChecker implements ServiceConnection {
	private final ServerManagedPolicy policy;

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
		this.policy = policy;
	}

	public synchronized void checkAccess(final LicenseCheckerCallback callback) {
		// Only asks the policy, posted to the main thread; the library's checker contacts the
		// licensing service when its policy refuses.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (policy.allowAccess()) {
					callback.allow();
				} else {
					callback.dontAllow();
				}
			}
		});
	}

	public synchronized void onDestroy() {
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	public void onServiceDisconnected(ComponentName name) {
	}
}
