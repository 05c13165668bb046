/*
 * Opens PodcastLinkSelected for a tapped featured podcast, passing its name, link and image link.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

/** A featured podcast row opens its episodes. */
final class PodcastsTabClickListener implements View.OnClickListener {
	final PodastsList list;

	PodcastsTabClickListener(PodastsList list) {
		this.list = list;
	}

	@Override
	public void onClick(View row) {
		String[] p = (String[]) row.getTag();
		// Element 1 of the tag is not passed on.
		list.startActivity(new Intent(list, PodcastLinkSelected.class).putExtra("name", p[0]).putExtra("link", p[2]).putExtra("imglink", p[3]));
	}
}
