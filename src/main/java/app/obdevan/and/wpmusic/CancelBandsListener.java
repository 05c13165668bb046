/*
 * Button handler for the equalizer bands dialog that cancels the WPDialog given at construction,
 * not the DialogInterface passed to onClick.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

/**
 * Cancel of the bands dialog: closes it.
 */
final class CancelBandsListener implements DialogInterface.OnClickListener {
	final EqPresetManager manager;
	/**
	 * The dialog to close, fixed at construction, so each listener serves exactly one dialog.
	 */
	private final WPDialog dialog;

	CancelBandsListener(EqPresetManager manager, WPDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		dialog.cancel();
	}
}
