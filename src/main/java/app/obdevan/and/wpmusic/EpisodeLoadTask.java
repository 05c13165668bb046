/*
 * Runs the feed refresh off the UI thread, then rebuilds the episode screen on it. The background
 * step always reloads the podcast's meta, and reloads episodes only when a refresh was asked for
 * or no episodes are stored yet. The UI step then requeries through the filter, swaps in a fresh
 * episode adapter and fills the about page.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;

/** Refreshes the podcast's meta and episodes from its feed when needed, then lists the episodes. */
final class EpisodeLoadTask extends AsyncTask<Void, Void, Void> {
	final PodcastLinkSelected activity;

	EpisodeLoadTask(PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			activity.loadPodcastMeta(activity.podcastLink);
			// Episodes are refetched when a refresh is flagged, when there is no cursor, or when
			// the cursor is empty; otherwise the stored episodes are kept.
			if (activity.needsRefresh || activity.episodeCursor == null || activity.episodeCursor.getCount() == 0)
				activity.loadEpisodes(activity.podcastLink);
		} catch (Exception e) {
			// A failed fetch is only logged, so onPostExecute still runs and shows whatever is
			// already stored.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The activity may have been closed or torn down while the fetch ran; touching its views
		// then is skipped.
		if (activity.isFinishing() || activity.listView1 == null)
			return;
		activity.loadingBar.hide();
		// The requery runs before the adapter is built so that the new adapter reads the
		// refreshed, filtered cursor.
		FilterClickListener.requery(activity);
		activity.episodeAdapter = new EpisodeAdapter(activity, true);
		activity.listView1.setAdapter(activity.episodeAdapter);
		activity.dotsView.setVisibility(View.VISIBLE);
		// The about header and page are filled only when the feed gave a non-empty description,
		// which is rendered as HTML.
		if (activity.description != null && activity.description.length() > 0) {
			activity.pivotControl.setHeader(1, R.string.about);
			activity.listView2.setAdapter(new ArrayAdapter<CharSequence>(activity, android.R.layout.simple_list_item_1,
					new CharSequence[] { Html.fromHtml(activity.description) }));
		}
		// The filter button fades in only when there are more than three episodes, for example
		// four or more.
		if (activity.episodeCursor.getCount() > 3)
			PodcastLinkSelected.fadeIn(activity, activity.filterButton);
	}
}
