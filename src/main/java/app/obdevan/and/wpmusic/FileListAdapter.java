/*
 * Adapter over the browser's shared entries list, taking count and items straight from it and
 * using the position as the id, so notifyDataSetChanged must follow any change to that list.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** Lists FileBrowser's entries: name over the date of a file; selected files in the accent colour. */
final class FileListAdapter extends BaseAdapter {
	final FileBrowser browser;

	FileListAdapter(FileBrowser browser, byte b) {
		this.browser = browser;
	}

	@Override
	public int getCount() {
		return browser.entries.size();
	}

	@Override
	public FileEntry getItem(int position) {
		return browser.entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Only a newly inflated row sets the typeface; a recycled row keeps the one it already
		// has.
		if (v == null) {
			v = browser.getLayoutInflater().inflate(R.layout.row_artists2, parent, false);
			((TextView) v.findViewById(R.id.row1)).setTypeface(AppFonts.regularTypeface);
		}
		FileEntry e = getItem(position);
		TextView name = (TextView) v.findViewById(R.id.row1);
		name.setText(e.name);
		// Colour is set on every bind because a recycled row still carries the previous entry's
		// colour; for the same reason row2 below is cleared for folders.
		name.setTextColor(e.selected ? ThemeColors.accentColor : ThemeColors.defaultTextColor);
		((TextView) v.findViewById(R.id.row2)).setText(e.isFile ? e.modified : "");
		return v;
	}
}
