/*
 * Applies a preset when a row in the preset list is tapped. Row 0 starts saving a new preset, the
 * next rows are saved presets whose band levels are read from EQ_PRESETS by name, and any rows
 * after those are the equalizer's built-in presets.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

final class PresetClickListener implements AdapterView.OnItemClickListener {
	final EqPresetManager manager;

	PresetClickListener(final EqPresetManager eqpm) {
		manager = eqpm;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, View view,
			int position, long id) {
		switch (position) {
		case 0:
			manager.saveNewPreset();
			break;
		default:
				// Row n maps to cursor position n-1; for example, with 3 saved presets, rows 1 to
				// 3 are saved presets.
				if (manager.presetAdapter.hasCustomPresets && manager.presetCursor != null
						&& manager.presetCursor.getCount() > position - 1) {
					manager.presetCursor.moveToPosition(position - 1);
					try {
						StringBuilder sb = new StringBuilder();
						short bands = manager.playbackService.equalizer
								.getNumberOfBands();
						String separator = "";
						// Builds the column list "BAND_0, BAND_1, ..." with one entry per band, so
						// result column i is band i.
						for (short i = 0; i < bands; i++) {
							if (i == 0) {
								separator = "";
							} else {
								separator = ", ";
							}
							sb.append(separator).append("BAND_").append(i);
						}
						String sql = "SELECT " + sb.toString()
								+ " FROM EQ_PRESETS WHERE PRESET_NAME = '"
								+ manager.presetCursor.getString(0) + "'";
						Cursor c = PodcastDatabase.rawQuery(sql,
								(String[]) null);
						// Levels are applied only when exactly one row matches the name.
						if (c.getCount() == 1) {
							c.moveToFirst();
							for (short i = 0; i < bands; i++) {
								manager.playbackService.equalizer.setBandLevel(i,
										c.getShort(i));
							}
						}
						c.close();
					} catch (Exception e) {
					}
				} else {
					// positions after the saved presets map to the equalizer's built-in presets
					try {
						// The built-in index is position minus the saved count minus 1, so with 3
						// saved presets row 4 selects built-in preset 0; an out-of-range index
						// makes usePreset throw, which is ignored.
						manager.playbackService.equalizer
								.usePreset((short) (position
										- (manager.presetAdapter.hasCustomPresets
												&& manager.presetCursor != null ? manager.presetCursor
												.getCount() : 0) - 1));
					} catch (Exception e) {
					}
				}
			break;
		}
	}
}
