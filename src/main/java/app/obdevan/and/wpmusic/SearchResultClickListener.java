/*
 * Opens PodcastLinkSelected for a tapped search result, passing the name, link and image link from
 * picker.getPodcastInfo as extras. While picker.searchState is 0 the list shows only the
 * placeholder row, so no lookup is made and nothing launches.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A search result opens that podcast's episodes; the no-results row does nothing. */
final class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final PodcastSearchResultsPicker picker;

	SearchResultClickListener(PodcastSearchResultsPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] info = picker.searchState == 0 ? null : picker.getPodcastInfo(position);
		// A null result from getPodcastInfo also skips the launch.
		if (info != null)
			picker.startActivity(new Intent(picker, PodcastLinkSelected.class).putExtra("name", info[0]).putExtra("link", info[1]).putExtra("imglink", info[2]));
	}
}
