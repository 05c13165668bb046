/*
 * Handles the two-item menu shown for a long-pressed preset: item 0 opens a rename dialog and item
 * 1 deletes the preset. Both act on manager.selectedPreset, which holds the URL-encoded name set
 * by PresetLongClickListener.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;
import android.widget.Toast;

import app.obdevan.customview.CustomAlertDialog;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.net.URLDecoder;

final class RenameDeleteDialogListener implements DialogInterface.OnClickListener {
	final PresetLongClickListener longClickListener;

	RenameDeleteDialogListener(final PresetLongClickListener plcl) {
		longClickListener = plcl;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// which is the item index, in the menu order of rename then delete.
		switch (which) {
		case 0:
			CustomAlertDialog ad;
			String selectedPreset = null;
			try {
				// The name is decoded only for the title and the edit box; if decoding fails it
				// stays null.
				selectedPreset = URLDecoder.decode(
						longClickListener.manager.selectedPreset, "UTF-8");
			} catch (Exception e) {
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ad = new CustomAlertDialog(longClickListener.manager);
			} else {
				ad = new CustomAlertDialog(longClickListener.manager, (byte) 0);
			}
			ad.setTitle(longClickListener.manager
					.getString(R.string.rename) + " '" + selectedPreset + "'");
			EditText input = ad.addEditText(selectedPreset,
					selectedPreset);
			// RenameConfirmListener reads the edit box when OK is pressed; no negative button is
			// added here.
			ad.setPositiveButton(R.string.OK, new RenameConfirmListener(this, input));
			ad.show();
			break;
		case 1:
			try {
				String selPreset = longClickListener.manager.selectedPreset;
				// The row is deleted by its encoded name and useEqId runs before the name is
				// decoded for the toast, so a decoding failure skips only the toast.
				PodcastDatabase.deleteRows("EQ_PRESETS",
						"PRESET_NAME = '" + selPreset + "'");
				longClickListener.manager.useEqId();
				selPreset = URLDecoder.decode(selPreset, "UTF-8");
				WPToast.makeText(longClickListener.manager.getApplicationContext(), selPreset + " "
						+ longClickListener.manager
								.getString(R.string.deleted),
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
			break;
		}
	}
}
