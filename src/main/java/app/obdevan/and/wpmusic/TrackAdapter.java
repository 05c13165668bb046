/*
 * Adapter holding an album's tracks as JSON objects, grown one page at a time through addPage;
 * while no track has arrived it shows a single message row instead. Rows are reused, and each
 * row's id is set to its position, so the shared click listener can look the track up with get.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/** An album's tracks, page after page; a tapped row plays its track (the screen's click listener). */
final class TrackAdapter extends BaseAdapter {
	final FMA_AlbumSelected activity;
	final JSONArray tracks = new JSONArray();
	/**
	 * Text of the single message row, shown only while tracks is empty.
	 */
	String message;

	TrackAdapter(FMA_AlbumSelected activity) {
		this.activity = activity;
	}

	/** Appends a page; a null or empty first page leaves one row with the error or "no results". */
	void addPage(JSONArray page) {
		for (int i = 0; page != null && i < page.length(); i++)
			tracks.put(page.optJSONObject(i));
		if (tracks.length() == 0)
			message = activity.getString(page == null ? R.string.connection_error : R.string.no_results_found);
		notifyDataSetChanged();
	}

	void release() {
		message = null;
	}

	JSONObject get(int position) {
		return tracks.optJSONObject(position);
	}

	public int getCount() {
		return tracks.length() > 0 ? tracks.length() : message != null ? 1 : 0;
	}

	public Object getItem(int position) {
		return get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.row_artists2, parent, false);
			row.setOnClickListener(activity.clickListener);
			((TextView) row.findViewById(R.id.row1)).setTypeface(FontManager.regularTypeface);
		}
		JSONObject t = get(position);
		row.setId(position);
		((TextView) row.findViewById(R.id.row1)).setText(t == null ? message : t.optString("track_title"));
		((TextView) row.findViewById(R.id.row2)).setText(t == null ? "" : t.optString("track_duration"));
		return row;
	}
}
