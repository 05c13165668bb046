/*
 * Reads the listened episodes straight from the list's history cursor by position, and reports
 * zero rows while that cursor is missing or closed, so it survives cursor swaps.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** The listened episodes of PodastsList.historyCursor, with where each stopped. */
final class HistoryAdapter extends BaseAdapter {
	final PodastsList list;

	HistoryAdapter(PodastsList list, byte unused) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.historyCursor == null || list.historyCursor.isClosed() ? 0 : list.historyCursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Relies on a fixed column order: 0 is the title, 2 the artwork address, 5 the second
		// line, and column 4 is shown before column 3, separated by a slash.
		list.historyCursor.moveToPosition(position);
		String title = list.historyCursor.getString(0);
		// Titles are stored URL-encoded; if decoding fails, the raw text is shown.
		try {
			title = java.net.URLDecoder.decode(title, "UTF-8");
		} catch (Exception e) {
		}
		View v = PodcastRows.row(list, convertView, parent, title, list.historyCursor.getString(5),
				MediaUtils.formatDuration(list.historyCursor.getLong(4)) + " / " + MediaUtils.formatDuration(list.historyCursor.getLong(3)));
		list.smallArtLoader.setArtworkUrl(list.historyCursor.getString(2), v.findViewById(R.id.ImageView_album));
		return v;
	}
}
