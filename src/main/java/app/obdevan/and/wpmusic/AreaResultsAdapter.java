/*
 * Feeds the picker's result list from the picker's areaElements field, which AreaLoadTask replaces
 * on each search. Each row inflates chart_row. For a real result, the row also loads a static map
 * of the city's coordinates through an ImageLoader3 sized by the picker's mapSize.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.jsoup.nodes.Element;

/** The picker's found places: city, metro area and its map; with none (or a failed search) one message row. */
final class AreaResultsAdapter extends BaseAdapter {
	private final SKMetroAreaPicker picker;
	private final ImageLoader3 maps;

	AreaResultsAdapter(SKMetroAreaPicker picker) {
		this.picker = picker;
		maps = new ImageLoader3(picker, picker.mapSize);
	}

	private int size() {
		return picker.areaElements == null ? 0 : picker.areaElements.size();
	}

	@Override
	public int getCount() {
		// Never reports fewer than one row, so an empty or failed search still has a row to carry
		// its message.
		return Math.max(1, size());
	}

	@Override
	public Object getItem(int pos) {
		return size() == 0 ? null : picker.areaElements.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public boolean isEnabled(int pos) {
		// The lone message row is not clickable; when there are results, every row is.
		return size() > 0;
	}

	@Override
	public View getView(int pos, View row, ViewGroup parent) {
		if (row == null)
			row = picker.getLayoutInflater().inflate(R.layout.chart_row, parent, false);
		TextView title = (TextView) row.findViewById(R.id.row1), caption = (TextView) row.findViewById(R.id.row2);
		ImageView map = (ImageView) row.findViewById(R.id.img);
		caption.setTextColor(ThemeColors.accentColor);
		Element area = (Element) getItem(pos);
		if (area == null) {
			// Null areaElements means the search threw; an empty list means it succeeded but found
			// nothing.
			title.setText(picker.areaElements == null ? R.string.connection_error : R.string.no_results_found);
			caption.setText(null);
			map.setVisibility(View.GONE);
		} else {
			Element city = area.selectFirst("city"), metro = area.selectFirst("metroArea");
			title.setText(city.attr("displayName"));
			caption.setText(metro.attr("displayName"));
			map.setVisibility(View.VISIBLE);
			// Coordinates are joined as "lat,lng", so lat 51.5 and lng -0.12 give "51.5,-0.12".
			maps.show(SKMetroAreaPicker.getStaticMapUrl(picker, city.attr("lat") + "," + city.attr("lng")), map);
		}
		return row;
	}
}
