/*
 * Fetches the artist's concert events in the background. On the main thread, it sets a new
 * EventListAdapter on the activity's event list, makes the activity the list's click listener and
 * hides the spinner.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

import org.jsoup.select.Elements;

/** Loads EventArtistSelected's concerts into its list; null (failed fetch) shows the error row. */
final class ArtistEventsTask extends AsyncTask<Void, Void, Elements> {
	final EventArtistSelected activity;

	ArtistEventsTask(EventArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	protected Elements doInBackground(Void... v) {
		try {
			return EventArtistSelected.loadConcertEvents(activity);
		} catch (Exception e) {
			// Any exception becomes null, which is what the adapter then receives as its events.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Elements events) {
		activity.eventAdapter = new EventListAdapter(activity, events);
		activity.eventList.setAdapter(activity.eventAdapter);
		activity.eventList.setOnItemClickListener(activity);
		activity.loadingSpinner.hide();
	}
}
