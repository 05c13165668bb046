/*
 * Feeds the lyrics manager's ListView from MeWantLyrics.items, which LyricsScanner fills and the
 * long-click delete shrinks. Each row is a plain TextView that names one .zpl file.
 */
package app.obdevan.and.wpmusic;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

/**
 * The lyrics manager's rows: one saved lyric file each, shown as "track - artist".
 */
final class LyricsAdapter extends BaseAdapter {
	final MeWantLyrics activity;

	LyricsAdapter(MeWantLyrics activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// items stays null until the scanner delivers, so until then the list shows no rows
		// instead of failing.
		return activity.items == null ? 0 : activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		TextView row = (TextView) view;
		// Recycled rows keep their font, size and colour, so styling happens only when a row is
		// first created.
		if (row == null) {
			row = new TextView(activity);
			row.setTypeface(AppFonts.regularTypeface);
			row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			row.setTextColor(ThemeColors.dimWhite);
		}
		String name = ((File) getItem(position)).getName();
		// The extension is cut off and the rest split on the separator, so "Band####Tune.zpl"
		// shows "Tune - Band". A name with no separator is shown whole. Only .zpl files are
		// listed, so lastIndexOf always finds a dot.
		String[] artistTrack = name.substring(0, name.lastIndexOf('.')).split("####");
		row.setText(artistTrack.length > 1 ? artistTrack[1] + " - " + artistTrack[0] : artistTrack[0]);
		return row;
	}
}
