/*
 * Flips the subscribed list's sort direction and reloads it. The shared requery is also used after
 * subscribing and unsubscribing.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

/** The filter button of the subscribed list flips the sort direction. */
final class PodcastModeToggleListener implements View.OnClickListener {
	final PodastsList list;

	PodcastModeToggleListener(PodastsList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		list.ascending = !list.ascending;
		requery(list);
	}

	/** Re-reads the subscriptions and shows them, or the empty row when there are none. */
	static void requery(PodastsList list) {
		if (list.subscribedCursor != null)
			list.subscribedCursor.close();
		list.subscribedCursor = list.queryPodcasts();
		list.hasSubscribed = list.subscribedCursor != null && list.subscribedCursor.getCount() > 0;
		// With no subscriptions, the list shows the placeholder adapter instead, so its rows are
		// not subscriptions.
		list.subscribedList.setAdapter(list.hasSubscribed ? list.subscribedAdapter : new EmptyPodcastsAdapter(list, (byte) 0));
	}
}
