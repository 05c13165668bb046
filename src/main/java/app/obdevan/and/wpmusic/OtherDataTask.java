/*
 * Fetches one event on a background thread and fills the activity's detail adapter with rows on
 * the UI thread. The rows show the event's date, status, venue and city, then one clickable row
 * per performance.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/** Fetches EventSelected's event and lists its date, venue, status and performers; a failed fetch shows one message row. */
final class OtherDataTask extends AsyncTask<Void, Void, Elements> {
	final EventSelected activity;

	OtherDataTask(EventSelected activity) {
		this.activity = activity;
	}

	@Override
	protected Elements doInBackground(Void... v) {
		try {
			// Any failure becomes null, which onPostExecute tells apart from an empty but
			// successful result.
			return activity.eventApi.fetchEvent(activity.eventId);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Elements event) {
		EventDetailAdapter rows = activity.detailAdapter;
		if (event == null || event.isEmpty()) {
			// A null result shows the connection-error text, an empty one the no-results text.
			rows.add(activity.getString(event == null ? R.string.connection_error : R.string.no_results_found), null, null, null, null);
		} else {
			Elements start = event.select("start");
			String when;
			try {
				// Without a datetime attribute only the date is parsed, with the short format, and
				// shown in the long date format. Otherwise the ISO datetime is parsed and shown
				// with the long date-time format.
				when = start.attr("datetime").isEmpty() ? activity.longDateFormat.format(activity.shortDateFormat.parse(start.attr("date")))
						: activity.longDateTimeFormat.format(activity.isoDateFormat.parse(start.attr("datetime")));
			} catch (Exception e) {
				// If parsing fails, the raw date attribute is shown unchanged.
				when = start.attr("date");
			}
			rows.add(when, event.attr("status"), null, null, null);
			rows.add(event.select("venue").attr("displayName") + ", " + event.select("location").attr("city"), null, null, null, null);
			for (Element p : event.select("performance")) {
				Elements artist = p.select("artist");
				// Each performance row gets the content click listener and the artist's id and
				// display name as its payload.
				rows.add(p.attr("displayName"), p.attr("billing"), null, activity.contentClickListener,
						new String[] { artist.attr("id"), artist.attr("displayName") });
			}
		}
		// The rows are attached only when the list has no adapter yet, so an adapter set earlier
		// stays in place.
		if (activity.mainList.getAdapter() == null)
			activity.mainList.setAdapter(rows);
	}
}
