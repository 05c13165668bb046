/*
 * Adapter that reads straight from MyDownloadsXtra's shared cursor, which DownloadPoller replaces.
 * getCount reports 0 while refreshing or before the first query, and getView moves the cursor to
 * each position before reading its columns.
 */
package app.obdevan.and.wpmusic;

import android.app.DownloadManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The rows of MyDownloadsXtra: title, progress or status, and description of each download. */
final class DownloadsAdapter extends BaseAdapter {
	final MyDownloadsXtra xtra;

	DownloadsAdapter(MyDownloadsXtra xtra) {
		this.xtra = xtra;
	}

	@Override
	public final int getCount() {
		return xtra.refreshing || xtra.cursor == null ? 0 : xtra.cursor.getCount();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Fonts and colours are set once, when a row is inflated, and recycled rows keep them.
			convertView = xtra.getLayoutInflater().inflate(R.layout.row_episode, parent, false);
			((TextView) convertView.findViewById(R.id.row1)).setTypeface(AppFonts.regularTypeface);
			((TextView) convertView.findViewById(R.id.row2)).setTextColor(ThemeColors.accentColor);
			((TextView) convertView.findViewById(R.id.row3)).setTextColor(ThemeColors.dimWhite);
		}
		// The cursor is shared with the click listeners, so its position changes with every row
		// drawn.
		xtra.cursor.moveToPosition(position);
		long done = xtra.cursor.getLong(xtra.cursor.getColumnIndex("bytes_so_far"));
		long total = xtra.cursor.getLong(xtra.cursor.getColumnIndex("total_size"));
		String status;
		switch (xtra.cursor.getInt(xtra.cursor.getColumnIndex("status"))) {
		case DownloadManager.STATUS_SUCCESSFUL:
			status = "Completed";
			break;
		case DownloadManager.STATUS_FAILED:
			status = "Failed";
			break;
		default:
			// Integer percent of bytes so far, e.g. 3,500,000 of 10,000,000 gives 35%; an unknown
			// total (0 or -1) shows 0%.
			status = (total > 0 ? done * 100 / total : 0) + "%";
		}
		((TextView) convertView.findViewById(R.id.row1)).setText(xtra.cursor.getString(xtra.cursor.getColumnIndex("title")));
		((TextView) convertView.findViewById(R.id.row2)).setText(status);
		((TextView) convertView.findViewById(R.id.row3)).setText(xtra.cursor.getString(xtra.cursor.getColumnIndex("description")));
		return convertView;
	}
}
