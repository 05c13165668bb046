/*
 * Turns the virtualizer on or off from its checkbox, saves the state under "virtualizer_check" and
 * enables the bassBoostView slider, which EqServiceConnection uses for virtualizer strength.
 */
package app.obdevan.and.wpmusic;

import android.media.audiofx.Virtualizer;

import app.obdevan.customview.CheckChangeListener;

final class VirtualizerToggleListener implements CheckChangeListener {
	private final Virtualizer virtualizer;
	final EqServiceConnection connection;

	VirtualizerToggleListener(final EqServiceConnection servicecon, final Virtualizer vir) {
		virtualizer = vir;
		connection = servicecon;
	}

	@Override
	public final void onCheckChanged(final boolean check) {
		// commit writes synchronously, before the slider and the effect change.
		connection.manager.prefs.edit()
				.putBoolean("virtualizer_check", check).commit();
		connection.manager.bassBoostView.setEnabled(check);
		virtualizer.setEnabled(check);
	}

}
