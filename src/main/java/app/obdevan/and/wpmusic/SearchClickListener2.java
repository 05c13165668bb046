/*
 * Starts a station search from the text typed into a RadioStationSearchPicker. It clears old
 * results and refreshes the list, locks the field and shows progress, builds the search URL from
 * the URL-encoded query, then runs the picker itself on a new thread.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.View.OnClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class SearchClickListener2 implements OnClickListener {
	final RadioStationSearchPicker picker;
	SearchClickListener2(final RadioStationSearchPicker picker) { this.picker = picker; }

	@Override
	public final void onClick(View v) {
		String query = picker.searchField.getText().toString();
		// Queries shorter than two characters start nothing; "a" is ignored, while "ab" searches.
		if(query.length() < 2)
			return;
		// The field stays disabled until SearchHandler re-enables it, so a click during a running
		// search does nothing.
		if (picker.searchField.isEnabled()) {
			picker.results.clear();
			if(picker.resultAdapter != null)
				picker.resultAdapter.notifyDataSetChanged();
			picker.searchField.setEnabled(false);
			picker.query = query;
			picker.loadingView.setVisibility(View.VISIBLE);
			picker.progress.show();
			// UTF-8 form encoding turns "hard rock" into "hard+rock"; if encoding fails, the raw
			// query stays in place.
			try { picker.query = URLEncoder.encode(picker.query, "UTF-8"); }
			catch (UnsupportedEncodingException e) { }
			picker.searchUrl = "http://www.shoutcast.com/Internet-Radio/" + picker.query;
			new Thread(picker).start();
		}				

	}
}
