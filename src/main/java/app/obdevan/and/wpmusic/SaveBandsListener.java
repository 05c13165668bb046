package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.r;

/**
 * Save of the bands dialog: asks for a name and stores the equalizer's bands as a preset.
 */
final class SaveBandsListener implements DialogInterface.OnClickListener {
	final EqPresetManager manager;
	private final r dialog;

	SaveBandsListener(EqPresetManager manager, r dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		new SaveNewPresetListener(manager, dialog).onClick(d, which);
	}
}
