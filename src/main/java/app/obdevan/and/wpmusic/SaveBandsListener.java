/*
 * Passes each click of the bands dialog to a new SaveNewPresetListener built with the same preset
 * manager and dialog, so saving bands follows the same steps as saving a new preset.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

/**
 * Save of the bands dialog: asks for a name and stores the equalizer's bands as a preset.
 */
final class SaveBandsListener implements DialogInterface.OnClickListener {
	final EqPresetManager manager;
	private final WPDialog dialog;

	SaveBandsListener(EqPresetManager manager, WPDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		new SaveNewPresetListener(manager, dialog).onClick(d, which);
	}
}
