/*
 * Lists subgenre names for a RadioStationPicker from an array given at construction, which is
 * never changed afterwards. Besides the list rows, it turns a position into either the name or a
 * radio path that is used to open that subgenre. Rows reuse their views through a
 * SubgenreViewHolder kept in each row's tag.
 */
package app.obdevan.and.wpmusic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class SubgenreAdapter extends BaseAdapter {
	final RadioStationPicker picker;
	private final String[] names;

	public SubgenreAdapter(final RadioStationPicker picker, String[] names) { 
		this.picker = picker;
		this.names = names;
	}

	public final String getRadioPath(int position) {
		// Only spaces are escaped. For example, "Classic Rock" gives "/radio/Classic%20Rock", and
		// every other character passes through unchanged.
		return "/radio/" + names[position].replaceAll(" ", "%20");
	}
	
	@Override
	public final int getCount() {
		return names.length;
	}

	@Override
	public final Object getItem(int position) {
		// The item returned is the position itself, not the name; callers use getName to get the
		// text.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	public final String getName(int position) {
		return names[position];
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row;

		// Only a new row is inflated and gets its title view looked up and set in the regular
		// typeface; a recycled row reuses the holder from its tag.
		if (convertView == null) {
			LayoutInflater inflater = picker.getLayoutInflater();
			row = inflater.inflate(R.layout.row, parent, false);
			SubgenreViewHolder holder = new SubgenreViewHolder();
			holder.titleView = (TextView) row.findViewById(R.id.TextView_title);
			holder.titleView.setTypeface(FontManager.regularTypeface);
			row.setTag(holder);
		} else {
			row = convertView;
		}

		SubgenreViewHolder holder = (SubgenreViewHolder) row.getTag();
		String item = names[position];

		holder.titleView.setText( item );
		return row;
	}

}
