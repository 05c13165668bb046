/*
 * Opens the selected podcast's screen from a search result. Only when the search state is nonzero,
 * the result's entries at indices 0 to 2 go into the intent as "name", "link" and "imglink".
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final PodcastSearchResultsPicker activity;

	SearchItemClickListener(final PodcastSearchResultsPicker activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (activity.searchState != 0) {
			final String[] result = activity
					.getPodcastInfo(position);
			final Intent i = new Intent(activity,
					PodcastLinkSelected.class);

			i.putExtra("name", result[0]);
			i.putExtra("link", result[1]);
			i.putExtra("imglink", result[2]);
			activity.startActivity(i);
		}
	}
}
