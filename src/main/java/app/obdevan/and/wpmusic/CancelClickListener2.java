/*
 * Dialog button handler that cancels the WPDialog it was built with, ignoring which button fired
 * and the DialogInterface passed in.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
	private final WPDialog dialog;
	final EqPresetManager manager;

	CancelClickListener2(final EqPresetManager eqpm, final WPDialog d) {
		manager = eqpm;
		dialog = d;
	}

	@Override
	public final void onClick(final DialogInterface dialogI, final int which) {
		dialog.cancel();
	}
}
