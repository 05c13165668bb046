/*
 * Starts PodcastSearchResultsPicker when the add control is tapped, using the list activity as
 * context.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

/** Opens the podcast search, where a term is searched and a feed address is opened as is. */
final class AddPodcastClickListener implements View.OnClickListener {
	final PodastsList list;

	AddPodcastClickListener(PodastsList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.startActivity(new Intent(list, PodcastSearchResultsPicker.class));
	}
}
