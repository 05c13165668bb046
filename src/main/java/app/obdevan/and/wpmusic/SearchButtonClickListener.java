/*
 * Copies the trimmed text of the field into searchTerm, then runs a new AreaLoadTask for the
 * picker.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

/** Searches the picker's places for the typed city. */
final class SearchButtonClickListener implements View.OnClickListener {
	final SKMetroAreaPicker picker;

	SearchButtonClickListener(SKMetroAreaPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.searchTerm = picker.searchField.getText().toString().trim();
		new AreaLoadTask(picker).execute();
	}
}
