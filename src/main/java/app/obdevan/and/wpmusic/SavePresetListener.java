/*
 * Saves the equalizer's current band levels as a named row in EQ_PRESETS, using the trimmed,
 * URL-encoded name from the dialog, then refreshes through useEqId.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.SQLException;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class SavePresetListener implements DialogInterface.OnClickListener {
	private final EditText input;
	final SaveNewPresetListener newPresetListener;

	SavePresetListener(final SaveNewPresetListener snpl, final EditText et) {
		newPresetListener = snpl;
		input = et;
	}

	@Override
	public final void onClick(final DialogInterface dialogI, final int which) {
		// The name is kept in manager.unusedString, a field shared with the rest of
		// EqPresetManager.
		newPresetListener.manager.unusedString = input.getText().toString()
				.trim();
		// Empty or whitespace-only names save nothing and skip the refresh.
		if (newPresetListener.manager.unusedString.length() > 0) {
			try {
				newPresetListener.manager.unusedString = URLEncoder.encode(
						newPresetListener.manager.unusedString, "UTF-8");
				// replace any existing preset with the same name
				PodcastDatabase.deleteRows("EQ_PRESETS", "PRESET_NAME = '"
						+ newPresetListener.manager.unusedString + "'");
				ContentValues cv = new ContentValues();
				cv.put("PRESET_NAME", newPresetListener.manager.unusedString);
				// Writes one BAND_i column per band; for example, five bands fill BAND_0 to
				// BAND_4, with levels in the same units as the band range.
				for (short i = 0; i < newPresetListener.manager.playbackService.equalizer
						.getNumberOfBands(); i++) {
					cv.put("BAND_" + String.valueOf(i),
							newPresetListener.manager.playbackService.equalizer
									.getBandLevel(i));
				}

				// Stores the creation time in milliseconds since the epoch.
				cv.put("DATE_CREATED", System.currentTimeMillis());
				PodcastDatabase.insertRow("EQ_PRESETS", cv);
			} catch (SQLException e) {
			} catch (UnsupportedEncodingException e) {
			}
			// Runs whether or not the insert succeeded.
			newPresetListener.manager.useEqId();
		}
	}
}
