/*
 * Click handler that makes the podcast screen reload through its reload method.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final PodcastLinkSelected activity;

	ReloadClickListener(PodcastLinkSelected podcastLinkSelected) {
		this.activity = podcastLinkSelected;
	}

	@Override
	public final void onClick(View v) {
		activity.reload();
	}
}
