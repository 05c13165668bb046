/*
 * Reads EventsHome's event cursor and turns each row into a list entry. Every read goes through
 * column, which moves the shared cursor and URL-decodes the column's text. Ids, titles and
 * coordinates come from fixed column indexes. Thumbnails load through the home screen's image
 * adapter, and taps are passed back to the home screen.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLDecoder;
import java.text.ParseException;

/** EventsHome's events from its cursor (URL-encoded columns): title, date and venue, map thumbnail. */
final class EventsListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final EventsHome home;

	EventsListAdapter(EventsHome home, boolean unused) {
		this.home = home;
	}

	private String column(int pos, int col) {
		// The cursor belongs to the home screen and is repositioned on every read, so no cursor
		// position can be relied on between calls.
		home.eventCursor.moveToPosition(pos);
		try {
			// String.valueOf turns a null column into the text "null" before decoding; any
			// decoding failure gives an empty string.
			return URLDecoder.decode(String.valueOf(home.eventCursor.getString(col)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	String getEventId(int pos) {
		return column(pos, 2);
	}

	String getEventTitle(int pos) {
		return column(pos, 1);
	}

	String getEventLatLng(int pos) {
		// Columns 3 and 4 are joined as "lat,lng".
		return column(pos, 3) + "," + column(pos, 4);
	}

	@Override
	public int getCount() {
		// No cursor yet means an empty list.
		return home.eventCursor == null ? 0 : home.eventCursor.getCount();
	}

	@Override
	public Object getItem(int pos) {
		return getEventId(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View row, ViewGroup parent) {
		if (row == null)
			row = home.getLayoutInflater().inflate(R.layout.chart_row, parent, false);
		TextView title = (TextView) row.findViewById(R.id.row1), subtitle = (TextView) row.findViewById(R.id.row2);
		title.setText(getEventTitle(pos));
		title.setTextColor(ThemeColors.darkText);
		String date = column(pos, 11);
		try {
			// The stored date is parsed with the ISO format and shown as day then month; when
			// parsing fails, the raw column text is shown instead.
			date = home.dayFormat.format(home.isoDateFormat.parse(date)) + " " + home.monthFormat.format(home.isoDateFormat.parse(date));
		} catch (ParseException e) {
		}
		subtitle.setText(date + " · " + column(pos, 8));
		subtitle.setTextColor(ThemeColors.accentColor);
		// Column 9 holds the thumbnail address, loaded by the home screen's image adapter.
		home.adapter.show(column(pos, 9), (ImageView) row.findViewById(R.id.img));
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		home.onItemClick(parent, view, pos, id);
	}
}
