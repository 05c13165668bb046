/*
 * Loads the artist's concert events off the main thread. Back on the main thread it writes a venue
 * title into each adapter slot, stopping at whichever of the two lists is shorter.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

import org.jsoup.select.Elements;

/** Gives each of EventArtistSelected's concerts its venue title ("venue, city"), once the list is shown. */
final class VenueTitleTask extends AsyncTask<Void, Void, Elements> {
	final EventArtistSelected activity;

	VenueTitleTask(EventArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	protected Elements doInBackground(Void... v) {
		try {
			return EventArtistSelected.loadConcertEvents(activity);
		} catch (Exception e) {
			// Any loading failure returns null, which onPostExecute treats as nothing to show.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Elements events) {
		EventListAdapter adapter = activity.eventAdapter;
		if (events == null || adapter == null)
			return;
		for (int i = 0; i < events.size() && i < adapter.venueTitles.length; i++)
			adapter.venueTitles[i] = EventArtistSelected.buildEventTitle(events.get(i).select("venue"));
		adapter.notifyDataSetChanged();
	}
}
