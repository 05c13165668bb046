/*
 * Hides the soft keyboard when any editor action fires in the search field.
 */
package app.obdevan.and.wpmusic;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's search key hides the keyboard over the results. */
final class SearchEditorListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Returning true marks every editor action as handled, so the default action never runs.
		return true;
	}
}
