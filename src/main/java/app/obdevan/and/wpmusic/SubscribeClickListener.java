/*
 * Subscribe button of the podcast screen: saves the podcast's title, author, link and artwork, and
 * on success switches the button to unsubscribe.
 */
package app.obdevan.and.wpmusic;

import android.os.Build;
import android.view.View;

final class SubscribeClickListener implements View.OnClickListener {
	final PodcastURLSelected podcast;
	SubscribeClickListener(PodcastURLSelected podcastURLSelected) {
		podcast = podcastURLSelected;
	}

	public final void onClick(View v) {
		if (ViewCleaner.savePodcast(podcast
				.getApplicationContext(), podcast.episodeState.podcast.title,
				podcast.episodeState.podcast.author,
				podcast.episodeState.url,
				podcast.episodeState.podcast.artworkUrl)) {
			podcast.dataLoaded = true;
			podcast.playButton
					.setText(R.string.unsubscribe);
			podcast.playButton
					.setOnClickListener(podcast.leftClickListener);
			// The options button is shown only on Gingerbread or later; on a failed save nothing
			// changes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				podcast.optionsButton
						.setVisibility(View.VISIBLE);
			}
		}
	}
}
