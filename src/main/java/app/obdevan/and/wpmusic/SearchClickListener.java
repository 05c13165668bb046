/*
 * Runs a search with the field's text when it has at least two characters and the field is
 * enabled. Disabling the field first blocks repeated searches until the field is enabled again.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	final PodcastSearchResultsPicker activity;

	SearchClickListener(final PodcastSearchResultsPicker activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final String temp = activity.searchField.getText()
				.toString();
		if (temp.length() >= 2 && activity.searchField.isEnabled()) {
			activity.searchField.setEnabled(false);
			activity.search(temp);
		}
	}
}
