/*
 * One listener serves two screens: the constructor used decides which field is set, and
 * onLongClick checks podcasts first, so exactly one of the two is non-null.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

/** A long press on a list's filter button switches between sorting by name and the default order. */
final class FilterLongClickListener implements View.OnLongClickListener {
	private PodastsList podcasts;
	private PodcastLinkSelected episodes;

	FilterLongClickListener(PodastsList podcasts) {
		this.podcasts = podcasts;
	}

	FilterLongClickListener(PodcastLinkSelected episodes) {
		this.episodes = episodes;
	}

	@Override
	public boolean onLongClick(View v) {
		if (podcasts != null) {
			podcasts.byName = !podcasts.byName;
			PodcastModeToggleListener.requery(podcasts);
		} else {
			episodes.sortByTitle = !episodes.sortByTitle;
			episodes.filterButton.setAlphabetical(episodes.sortByTitle);
			FilterClickListener.requery(episodes);
		}
		// Returning true consumes the press, so no ordinary click follows it.
		return true;
	}
}
