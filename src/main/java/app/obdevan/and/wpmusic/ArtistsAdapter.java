/*
 * Serves two screens. With a MoreActivity, ChartAdapter lists top artists and bind fills each row.
 * With an EventsHome, it lists the distinct performer names from the home's event cursor in its
 * own simple rows. The home field picks the mode, and getCount and getView fall back to
 * ChartAdapter when it is null.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/** Top artists: name, listeners, picture; a tapped picture opens the artist's page. */
final class ArtistsAdapter extends ChartAdapter {
	ArtistsAdapter(MoreActivity activity, JSONArray items) {
		super(activity, items);
	}

	private EventsHome home;
	private String[] performers = {};

	/** EventsHome's page of the artists in its events, read again on each data change. */
	ArtistsAdapter(EventsHome home) {
		// ChartAdapter gets no activity or items in this mode; the call below fills performers
		// from the cursor straight away.
		super(null, null);
		this.home = home;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// A missing or closed cursor keeps the previous names list.
		if (home != null && home.eventCursor != null && !home.eventCursor.isClosed()) {
			// The TreeSet drops duplicates and sorts names, so a performer listed in several
			// events shows only once.
			TreeSet<String> names = new TreeSet<>();
			// Reads columns 13 to 15 of every row, URL-decoding each; a null or undecodable value
			// is skipped.
			for (int i = 0; home.eventCursor.moveToPosition(i); i++)
				for (int c = 13; c < 16; c++)
					try {
						names.add(URLDecoder.decode(home.eventCursor.getString(c), "UTF-8"));
					} catch (Exception e) {
					}
			performers = names.toArray(new String[0]);
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return home == null ? super.getCount() : performers.length;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (home == null)
			return super.getView(position, row, parent);
		if (row == null)
			row = home.getLayoutInflater().inflate(R.layout.row, parent, false);
		TextView title = (TextView) row.findViewById(R.id.TextView_title);
		title.setText(performers[position]);
		title.setTextColor(ThemeColors.darkText);
		return row;
	}

	@Override
	void bind(JSONObject item, TextView title, TextView subtitle, ImageView image) {
		title.setText(item.optInt("rank") + ". " + item.optString("name"));
		subtitle.setText(activity.countFormat.format(item.optInt("listeners")) + activity.listenersSuffix);
		// The artist page address is stored on the picture for the shared click listener to use.
		image.setTag(R.id.img, item.optString("url"));
		image.setOnClickListener(activity.chartsClickListener);
		activity.coverAdapter.show(item.optString("image"), image);
	}
}
