/*
 * A tap flips the episode sort direction, updates the filter button to match and reloads the
 * episode cursor.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.view.View;

/** The filter button of a podcast's episodes flips the sort direction. */
final class FilterClickListener implements View.OnClickListener {
	final PodcastLinkSelected activity;

	FilterClickListener(PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.ascending = !activity.ascending;
		activity.filterButton.setAscending(activity.ascending);
		requery(activity);
	}

	/**
	 * Swaps in the fresh cursor before closing the old one, so the activity never holds a closed
	 * cursor; the adapter is refreshed only if one exists. The long-press listener reuses this.
	 */
	static void requery(PodcastLinkSelected activity) {
		Cursor old = activity.episodeCursor;
		activity.episodeCursor = activity.queryEpisodes();
		if (old != null)
			old.close();
		if (activity.episodeAdapter != null)
			activity.episodeAdapter.notifyDataSetChanged();
	}
}
