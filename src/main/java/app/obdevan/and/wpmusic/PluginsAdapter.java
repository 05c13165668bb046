/*
 * Lists the plugin entries as lowercase title rows, one per entry in TITLES. The list never
 * changes at runtime.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The plugin rows: cloud music first (PluginsHome opens SCloudHome for row 0), then free music curators. */
final class PluginsAdapter extends BaseAdapter {
	/**
	 * The order here is the row order, and each row's position is also its item and id.
	 */
	static final int[] TITLES = { R.string.cloud_music, R.string.free_music_archive };
	final PluginsHome home;

	PluginsAdapter(PluginsHome home) {
		this.home = home;
	}

	/** Nothing is cached between screens; kept for PluginsHome.onDestroy. */
	static void releaseAll() {
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = home.getLayoutInflater().inflate(R.layout.lastfm_user_row, parent, false);
		TextView title = (TextView) convertView.findViewById(R.id.row1);
		title.setTypeface(Fonts.title);
		title.setText(home.getString(TITLES[position]).toLowerCase());
		return convertView;
	}
}
