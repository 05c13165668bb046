/*
 * Shows each string of the given list as one row of the platform's simple_list_item_1 layout, in
 * list order.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The titles of AlbumSelected's tracks, in track order. */
final class SongAdapter extends ArrayAdapter<String> {
	SongAdapter(Context context, List<String> titles) {
		super(context, android.R.layout.simple_list_item_1, titles);
	}
}
