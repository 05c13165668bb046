/*
 * Answers the save-preset prompt by closing it and opening a name dialog, whose save button hands
 * the typed text to SavePresetListener.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;

import app.obdevan.customview.CustomAlertDialog;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class SaveNewPresetListener implements DialogInterface.OnClickListener {
	final EqPresetManager manager;
	private final WPDialog dialog;

	SaveNewPresetListener(final EqPresetManager eqpm, final WPDialog d) {
		manager = eqpm;
		dialog = d;
	}

	@Override
	public final void onClick(final DialogInterface dialogI, final int which) {
		CustomAlertDialog ad;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ad = new CustomAlertDialog(manager);
		} else {
			ad = new CustomAlertDialog(manager, (byte) 0);
		}
		ad.setTitle(manager.getString(R.string.preset_name));
		EditText input = ad.addEditText(null, manager.getString(R.string.preset_name));
		// Cancel has no listener, so it only dismisses the name dialog.
		ad.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
		ad.setPositiveButton(R.string.save,
				new SavePresetListener(this, input));
		// The first dialog is cancelled before the new one shows, so only one is on screen.
		dialog.cancel();
		ad.show();
	}
}
