/*
 * Shows an artist's events from parsed XML elements, reading each event's id, name, start date and
 * location from its attributes. The venue titles array has one slot per event and starts empty. A
 * slot that is still null shows the date alone. With no events the list still has one disabled
 * row, whose text tells a failed fetch (null) from an empty result.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.jsoup.select.Elements;

/** An artist's concerts (EventArtistSelected, ArtistMoreSelected): name, date and venue title; with none (or a failed fetch) one message row. */
final class EventListAdapter extends BaseAdapter {
	private final Activity activity;
	private final Elements events;
	final String[] venueTitles;

	EventListAdapter(Activity activity, Elements events) {
		this.activity = activity;
		this.events = events;
		// A null list of events gives an empty array, which marks the message-row state.
		venueTitles = new String[events == null ? 0 : events.size()];
	}

	String getEventId(int pos) {
		return events.get(pos).attr("id");
	}

	String getEventTitle(int pos) {
		return events.get(pos).attr("displayName");
	}

	String getLatLng(int pos) {
		Elements location = events.get(pos).select("location");
		// Uses the lat and lng attributes of the event's first location element and joins them as
		// "lat,lng".
		return location.attr("lat") + "," + location.attr("lng");
	}

	@Override
	public int getCount() {
		// At least one row, so a missing or empty result still shows its message.
		return Math.max(1, venueTitles.length);
	}

	@Override
	public Object getItem(int pos) {
		return venueTitles.length == 0 ? null : events.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public boolean isEnabled(int pos) {
		// The message row cannot be tapped; real rows can.
		return venueTitles.length > 0;
	}

	@Override
	public View getView(int pos, View row, ViewGroup parent) {
		if (row == null)
			row = activity.getLayoutInflater().inflate(R.layout.chart_row, parent, false);
		TextView title = (TextView) row.findViewById(R.id.row1), caption = (TextView) row.findViewById(R.id.row2);
		row.findViewById(R.id.img).setVisibility(View.GONE);
		caption.setTextColor(ThemeColors.accentColor);
		if (venueTitles.length == 0) {
			// Null events mean the fetch failed; an empty list means there were no results.
			title.setText(events == null ? R.string.connection_error : R.string.no_results_found);
			caption.setText(null);
		} else {
			title.setText(getEventTitle(pos));
			String date = events.get(pos).select("start").attr("date");
			// The date comes from the start element; the venue is appended after a dot only once
			// its slot is set.
			caption.setText(venueTitles[pos] == null ? date : date + " · " + venueTitles[pos]);
		}
		return row;
	}
}
