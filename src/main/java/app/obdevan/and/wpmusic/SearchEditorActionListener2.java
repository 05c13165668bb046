/*
 * Makes the keyboard's search action do the same as tapping the search button by performing a
 * click on that button. Any other editor action is reported as unhandled, so its default handling
 * still applies.
 */
package app.obdevan.and.wpmusic;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

final class SearchEditorActionListener2 implements OnEditorActionListener {
	final RadioStationSearchPicker picker;
	SearchEditorActionListener2(final RadioStationSearchPicker picker) { this.picker = picker; }

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			picker.searchButton.performClick();
			handled = true;
		}
		return handled;
	}
}
