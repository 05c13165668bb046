/*
 * Turns bass boost on or off from a checkbox, saves the choice under "bassboost_check" and enables
 * its strength slider to match.
 */
package app.obdevan.and.wpmusic;

import android.media.audiofx.BassBoost;

import app.obdevan.customview.CheckChangeListener;

final class BassBoostToggleListener implements CheckChangeListener {
	private final BassBoost bassBoost;
	final EqServiceConnection connection;

	BassBoostToggleListener(final EqServiceConnection servicecon, final BassBoost bv) {
		bassBoost = bv;
		connection = servicecon;
	}

	@Override
	public final void onCheckChanged(final boolean check) {
		// commit writes synchronously, so the stored value is in place when EqServiceConnection
		// reads it on a later connection.
		connection.manager.prefs.edit()
				.putBoolean("bassboost_check", check).commit();
		connection.manager.bassBoostView2.setEnabled(check);
		bassBoost.setEnabled(check);
	}
}
