/*
 * Adapts parallel arrays of event data, one index per event, into a list and opens the event
 * screen when a row is tapped. Titles and venues fill the two text lines, while ids, titles and
 * the place string go into the intent as extras.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** EventsByArtistID's events: title and "venue, city" rows; a tap opens the event ("city,lat,lng" gives its place). */
final class EventList extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * All four arrays share one index per event; the count comes from ids, so the others must be
	 * at least as long.
	 */
	private final String[] venues, ids, titles, cityLatLng;
	private final Context context;

	EventList(String[] names, String[] venues, String[] ids, String[] titles, String[] cityLatLng, Context context) {
		this.venues = venues;
		this.ids = ids;
		this.titles = titles;
		this.cityLatLng = cityLatLng;
		this.context = context;
	}

	String getEventId(int pos) {
		return ids[pos];
	}

	String getEventTitle(int pos) {
		return titles[pos];
	}

	String getEventLatLng(int pos) {
		// Drops the text before the first comma: "Paris,48.85,2.35" becomes "48.85,2.35". Without
		// a comma, indexOf gives -1, so the whole string is returned.
		return cityLatLng[pos].substring(cityLatLng[pos].indexOf(',') + 1);
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Object getItem(int pos) {
		return ids[pos];
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View row, ViewGroup parent) {
		if (row == null)
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_row, parent, false);
		// These rows never show an image.
		row.findViewById(R.id.img).setVisibility(View.GONE);
		((TextView) row.findViewById(R.id.row1)).setText(titles[pos]);
		TextView caption = (TextView) row.findViewById(R.id.row2);
		caption.setText(venues[pos]);
		caption.setTextColor(ThemeColors.accentColor);
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// NEW_TASK is added because the stored context may not be an activity.
		context.startActivity(new Intent(context, EventSelected.class).putExtra("eventid", getEventId(pos))
				.putExtra("eventtitle", getEventTitle(pos)).putExtra("eventlatlng", getEventLatLng(pos))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
