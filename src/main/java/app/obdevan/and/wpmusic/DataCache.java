package app.obdevan.and.wpmusic;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of a home list: the text shown and, per row, the screen it opens (or null).
 */
class DataCache {
	final ArrayList<String> labels = new ArrayList<String>();
	final ArrayList<String> screens = new ArrayList<String>();

	final void add(String label, String screen) {
		labels.add(label);
		screens.add(screen);
	}

	final void release() {
		labels.clear();
		screens.clear();
	}

	/** Rows in the home font; a row with a screen opens it through the home click listener. */
	final ArrayAdapter<String> adapter(final MainHome home) {
		return new ArrayAdapter<String>(home, android.R.layout.simple_list_item_1, new ArrayList<String>(labels)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTypeface(AppFonts.regularTypeface);
				row.setTextColor(Color.WHITE);
				String screen = position < screens.size() ? screens.get(position) : null;
				row.setTag(screen);
				row.setOnClickListener(screen == null ? null : home.clickListener);
				row.setOnLongClickListener(home.longClickListener);
				return row;
			}
		};
	}
}
