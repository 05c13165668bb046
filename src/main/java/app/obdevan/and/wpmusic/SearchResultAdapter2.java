/*
 * Feeds the search result list straight from the picker's shared results list, reading it at every
 * call instead of keeping a copy. Because of this, the list view must be notified whenever that
 * list changes. Each row keeps a SearchResultViewHolder in its tag, so recycled rows skip the view
 * lookups.
 */
package app.obdevan.and.wpmusic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class SearchResultAdapter2 extends BaseAdapter {
	final RadioStationSearchPicker picker;
	SearchResultAdapter2(final RadioStationSearchPicker picker) { this.picker = picker; }

	@Override
	public final int getCount() {
		return picker.results.size();
	}

	@Override
	public final Object getItem(int position) {
		return picker.results.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id points to a different station after a new
		// search.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row;
		// Inflation, view lookups and font and colour setup run only for a new row; a recycled row
		// already carries a holder that was set up this way.
		if (convertView == null) {
			LayoutInflater inflater = picker.getLayoutInflater();
			row = inflater.inflate(R.layout.radiorow, parent, false);
			SearchResultViewHolder holder = new SearchResultViewHolder(this);
			holder.titleView = (TextView) row.findViewById(R.id.TextView_title);
			holder.titleView.setTypeface(FontManager.regularTypeface);
			holder.nowPlayingView = (TextView) row.findViewById(R.id.TextView_nowplaying);
			holder.nowPlayingView.setTypeface(FontManager.regularTypeface);
			holder.nowPlayingView.setTextColor(ThemeColors.accentColor);
			row.setTag(holder);
		} else {
			row = convertView;
		}

		SearchResultViewHolder holder = (SearchResultViewHolder) row.getTag();
		SearchStation station = picker.results.get(position);

		holder.titleView.setText( station.name );
		// The second line shows the bitrate and then the current track. For example, bitrate "128"
		// and track "Song" give "128 | Song", and a null bitrate prints as "null".
		StringBuilder np = new StringBuilder(String.valueOf(station.bitrate));
		if (station.nowPlaying != null)
			np.append(" | " + station.nowPlaying);
		holder.nowPlayingView.setText( np.toString() );
		return row;
	}

}
