/*
 * Shares the episode title, and its address when episodeLink is set, as plain text through a
 * system chooser titled with the episode name.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

/** Shares the playing episode's title and address. */
final class ShareClickListener implements View.OnClickListener {
	final PodcastActivity activity;

	ShareClickListener(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, activity.titleName + " " + (activity.episodeLink == null ? "" : activity.episodeLink));
		activity.startActivity(Intent.createChooser(send, activity.titleName));
	}
}
