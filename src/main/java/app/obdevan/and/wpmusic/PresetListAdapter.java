/*
 * Builds the equalizer preset list from two sources on EqPresetManager. Row 0 is the fixed
 * "configure" entry, followed by the saved presets from presetCursor and then the names in
 * presetNames. Positions are mapped onto these three ranges for every count and item lookup.
 */
package app.obdevan.and.wpmusic;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.net.URLDecoder;

/**
 * The presets page: row 0 makes a new preset, then the saved presets (newest first), then the
 * equalizer's own presets.
 */
final class PresetListAdapter extends BaseAdapter {
	final EqPresetManager manager;
	boolean hasCustomPresets;

	PresetListAdapter(EqPresetManager manager) {
		this.manager = manager;
	}

	@Override
	public final void notifyDataSetChanged() {
		// The flag is updated before every redraw; it is true whenever a cursor exists, even an
		// empty one.
		hasCustomPresets = manager.presetCursor != null;
		super.notifyDataSetChanged();
	}

	private int customCount() {
		return manager.presetCursor == null ? 0 : manager.presetCursor.getCount();
	}

	@Override
	public final int getCount() {
		// For example, 2 saved presets and 5 built-in names give 1 + 2 + 5 = 8 rows.
		return 1 + customCount() + (manager.presetNames == null ? 0 : manager.presetNames.length);
	}

	@Override
	public final Object getItem(int position) {
		if (position == 0)
			return manager.getString(R.string.configure_preset_bands);
		if (position <= customCount()) {
			// Positions 1 to customCount map to cursor rows 0 and up.
			manager.presetCursor.moveToPosition(position - 1);
			try {
				// Saved names are stored URL-encoded; if decoding fails, the raw text is shown.
				return URLDecoder.decode(manager.presetCursor.getString(0), "UTF-8");
			} catch (Exception e) {
				return manager.presetCursor.getString(0);
			}
		}
		// Built-in names follow the saved ones: with 2 saved presets, position 3 is
		// presetNames[0].
		return manager.presetNames[position - customCount() - 1];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		TextView row = (TextView) view;
		// Rows are plain TextViews that are reused; only new ones get the font, size and padding.
		if (row == null) {
			row = new TextView(manager);
			row.setTypeface(AppFonts.regularTypeface);
			row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			row.setPadding(0, 8, 0, 8);
		}
		// Row 0 is in the accent colour and all presets are dimmed; the text is lowercased for
		// every row.
		row.setTextColor(position == 0 ? ThemeColors.accentColor : ThemeColors.dimWhite);
		row.setText(String.valueOf(getItem(position)).toLowerCase());
		return row;
	}
}
