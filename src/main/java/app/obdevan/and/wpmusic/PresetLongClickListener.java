/*
 * Opens a rename or delete menu when a saved preset row is long-pressed; row 0 and built-in preset
 * rows get no menu. The preset's stored name goes into manager.selectedPreset, where
 * RenameDeleteDialogListener reads it.
 */
package app.obdevan.and.wpmusic;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import app.obdevan.customview.CustomAlertDialog;

import java.net.URLDecoder;

final class PresetLongClickListener implements AdapterView.OnItemLongClickListener {

	final EqPresetManager manager;

	PresetLongClickListener(final EqPresetManager eqpm) {
		manager = eqpm;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent,
			View view, int position, long id) {
		if (position != 0) {
			// A new menu listener is stored on the manager even for rows that end up showing no
			// menu.
			manager.dialogClickListener = new RenameDeleteDialogListener(this);
			if (manager.presetAdapter.hasCustomPresets && manager.presetCursor != null
					&& manager.presetCursor.getCount() > position - 1) {
				boolean canPlay = manager.presetCursor
						.moveToPosition(position - 1);
				try {
					if (canPlay) {
						// Names are stored URL-encoded, so the raw value is kept for database
						// matches and only the title is decoded.
						manager.selectedPreset = manager.presetCursor
								.getString(0);
						CustomAlertDialog ad;
						// Devices older than Honeycomb use the one-argument dialog constructor.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							ad = new CustomAlertDialog(manager);
						} else {
							ad = new CustomAlertDialog(manager, (byte) 0);
						}
						ad.setItems(
								new String[] { manager.getString(R.string.rename),
										manager.getString(R.string._delete) },
								manager.dialogClickListener);
						ad.setTitle(URLDecoder.decode(manager.selectedPreset,
								"UTF-8"));
						ad.show();
					}
				} catch (Exception e) {
				}
			}
		}
		// Returning false leaves the event unconsumed, so the list may also report a normal click
		// afterwards.
		return false;
	}
}
