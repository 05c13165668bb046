/*
 * Starts a search when the keyboard's Go action fires, applying the same two-character and enabled
 * checks as the search button and disabling the text view to ignore repeats.
 */
package app.obdevan.and.wpmusic;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final PodcastSearchResultsPicker activity;

	SearchEditorActionListener(final PodcastSearchResultsPicker activity) {
		this.activity = activity;
	}


	@Override
	public final boolean onEditorAction(final TextView v,
			final int actionId,
			final KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO) {

			final String temp = v.getText()
					.toString();
			if (temp.length() >= 2 && v.isEnabled()) {
				v.setEnabled(false);
				activity.search(temp);
			}
		}
		// Returning true marks every editor action as handled, including actions other than Go.
		return true;
	}
}
