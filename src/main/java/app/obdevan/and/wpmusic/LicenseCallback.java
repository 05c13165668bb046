/*
 * Receives the licence checker's result: a pass records a flag in the home screen's preferences,
 * while a refusal or any application error shows a dialog that cannot be cancelled.
 */
package app.obdevan.and.wpmusic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.vending.licensing.LicenseCheckerCallback;

/**
 * Answer of the licence check. A licensed copy stops checking; an unlicensed one may only be
 * bought or closed.
 */
final class LicenseCallback implements LicenseCheckerCallback {
	final MainHome home;

	LicenseCallback(MainHome home, byte unused) {
		this.home = home;
	}

	@Override
	public final void allow() {
		// Stores 1 under a key built from a string's hash code; commit writes it synchronously.
		if (home.prefs != null)
			home.prefs.edit().putInt(String.valueOf("wale".hashCode()), 1).commit();
	}

	@Override
	public final void dontAllow() {
		// No dialog is attached to a screen that is already closing.
		if (home.isFinishing())
			return;
		DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Either button finishes the home screen, and the buy button first opens the app's
				// store page by package name.
				if (which == DialogInterface.BUTTON_POSITIVE)
					home.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + home.getPackageName())));
				home.finish();
			}
		};
		new AlertDialog.Builder(home).setTitle(R.string.unlicensed_title).setMessage(R.string.unlicensed_message)
				.setCancelable(false).setPositiveButton(R.string.buy_app, close)
				.setNegativeButton(R.string.exit_app, close).show();
	}

	@Override
	public final void applicationError(ApplicationErrorCode errorCode) {
		dontAllow();
	}
}
