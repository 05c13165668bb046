/*
 * Click handler that opens the options dialog of the PodcastLinkSelected screen it was built with.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class DotsClickListener implements View.OnClickListener {
	final PodcastLinkSelected activity;

	DotsClickListener(PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showOptionsDialog();
	}
}
