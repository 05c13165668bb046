/*
 * An editor action listener for the metro-area picker's text field that clicks the picker's search
 * button, consuming the action.
 */
package app.obdevan.and.wpmusic;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's search (enter) key searches as the search button does. */
final class PickerEditorActionListener implements TextView.OnEditorActionListener {
	final SKMetroAreaPicker picker;

	PickerEditorActionListener(SKMetroAreaPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Every action id and key event triggers the search, not only the search key.
		picker.searchButton.performClick();
		return true;
	}
}
