/*
 * Renames the selected saved preset to the trimmed text from the rename dialog, stores it
 * URL-encoded like other preset names, then refreshes through the manager's useEqId.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

import java.net.URLEncoder;

final class RenameConfirmListener implements DialogInterface.OnClickListener {
	final RenameDeleteDialogListener listener;
	private final EditText input;

	RenameConfirmListener(final RenameDeleteDialogListener rddl,
			final EditText et) {
		listener = rddl;
		input = et;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		String newName = input.getText().toString().trim();
		// Blank input does nothing and keeps the old name.
		if (newName.length() > 0) {
			try {
				// If encoding fails, the trimmed plain text is stored instead.
				newName = URLEncoder.encode(newName, "UTF-8");
			} catch (Exception e) {
			}
			ContentValues cv = new ContentValues();
			cv.put("PRESET_NAME", newName);

			// The row is matched on the stored, still-encoded selectedPreset.
			PodcastDatabase.updateRows(
					"EQ_PRESETS",
					cv,
					"PRESET_NAME = '"
							+ listener.longClickListener.manager.selectedPreset
							+ "'", null);
			listener.longClickListener.manager.useEqId();
		}
	}
}
