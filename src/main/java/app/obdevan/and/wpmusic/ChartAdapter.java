/*
 * List adapter base for chart pages: subclasses supply bind for one JSON entry, while this class
 * counts rows, recycles and styles them, and draws the placeholder row. getView asks getItem for
 * the entry, and a null entry means the placeholder, whose text tells a failed load from an empty
 * result.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/** A chart page's rows from its JSON entries; a null chart (failed load) or an empty one shows one message row. */
abstract class ChartAdapter extends BaseAdapter {
	final MoreActivity activity;
	final JSONArray items;

	ChartAdapter(MoreActivity activity, JSONArray items) {
		this.activity = activity;
		this.items = items;
	}

	/** Fills a row: title, subtitle and picture of the entry. */
	abstract void bind(JSONObject item, TextView title, TextView subtitle, ImageView image);

	@Override
	public int getCount() {
		// There is always at least one row, so the placeholder has a slot; e.g. null or 0 entries
		// give 1 row, and 5 entries give 5.
		return items == null || items.length() == 0 ? 1 : items.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject gives null for position 0 of an empty array or for an entry that is not an
		// object, and getView shows either as the placeholder.
		return items == null ? null : items.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// A recycled row is reused when the list offers one.
		if (row == null)
			row = activity.getLayoutInflater().inflate(R.layout.chart_row, parent, false);
		TextView title = (TextView) row.findViewById(R.id.row1), subtitle = (TextView) row.findViewById(R.id.row2);
		ImageView image = (ImageView) row.findViewById(R.id.img);
		title.setTypeface(AppFonts.regularTypeface);
		subtitle.setTextColor(ThemeColors.accentColor);
		JSONObject item = (JSONObject) getItem(position);
		if (item == null) {
			title.setText(items == null ? R.string.connection_error : R.string.no_results_found);
			subtitle.setText(null);
			// Visibility is set in both branches because a recycled row may come from the other
			// case.
			image.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.VISIBLE);
			bind(item, title, subtitle, image);
		}
		return row;
	}
}
