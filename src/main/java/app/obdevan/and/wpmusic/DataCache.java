/*
 * Three parallel lists that hold one entry each per row. add and addAlbum append to all three so
 * the indexes stay aligned, and release empties them. adapter copies the labels into an
 * ArrayAdapter and, for each row view, sets the album bundle or screen name as the tag and picks
 * the click listener from it.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of a home list: the text shown and, per row, the screen it opens (or null), or the
 * album (AlbumSelected's extras "id", "album" and "artist") it opens or plays.
 */
class DataCache {
	final ArrayList<String> labels = new ArrayList<String>();
	final ArrayList<String> screens = new ArrayList<String>();
	final ArrayList<Bundle> albums = new ArrayList<Bundle>();

	final void add(String label, String screen) {
		labels.add(label);
		screens.add(screen);
		// A null album keeps this list as long as labels.
		albums.add(null);
	}

	final void addAlbum(int id, String album, String artist) {
		Bundle extras = new Bundle();
		extras.putInt("id", id);
		extras.putString("album", album);
		extras.putString("artist", artist);
		labels.add(album + " - " + artist);
		// Album rows carry no screen, so the adapter tells them apart by the bundle.
		screens.add(null);
		albums.add(extras);
	}

	final void release() {
		labels.clear();
		screens.clear();
		albums.clear();
	}

	/**
	 * Rows in the home font; a row with a screen opens it through the home click listener, an
	 * album row its album through HomeAlbumClickListener.
	 */
	final ArrayAdapter<String> adapter(final MainHome home) {
		final View.OnClickListener albumListener = new HomeAlbumClickListener(home);
		// The labels are copied, so rows added after this call do not appear in this adapter.
		return new ArrayAdapter<String>(home, android.R.layout.simple_list_item_1, new ArrayList<String>(labels)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTypeface(AppFonts.regularTypeface);
				row.setTextColor(Color.WHITE);
				String screen = position < screens.size() ? screens.get(position) : null;
				Bundle album = albums.get(position);
				// The tag is what the click listeners read: the bundle for album rows and the
				// class name for screen rows.
				row.setTag(album != null ? album : screen);
				// A row with neither an album nor a screen gets no click listener.
				row.setOnClickListener(album != null ? albumListener : screen == null ? null : home.clickListener);
				// Every row gets the long-click listener, whatever its kind.
				row.setOnLongClickListener(home.longClickListener);
				return row;
			}
		};
	}
}
