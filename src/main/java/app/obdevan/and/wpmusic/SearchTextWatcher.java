/*
 * On every edit, replaces the activity's song cursor with a new MediaStore query. The query keeps
 * the activity's selectionClause and adds a title, artist or album match, and the search adapter
 * is then refreshed.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;

/** Requeries the songs whose title, artist or album holds the typed text; an empty text lists all. */
final class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		SearchActivity a = activity;
		// Trimmed and lowercased, so "  Blue " is searched as "blue".
		a.searchQuery = s.toString().trim().toLowerCase();
		String like = "%" + a.searchQuery + "%";
		Cursor old = a.trackCursor;
		a.trackCursor = a.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, a.projection,
				a.selectionClause + " AND (title LIKE ? OR artist LIKE ? OR album LIKE ?)",
				new String[] { like, like, like }, MediaStore.Audio.Media.TITLE);
		// Walks the whole new cursor and sets searchingTitles if any returned title contains the
		// query. Songs matched only by artist or album leave it false, and the walk leaves the
		// cursor past its last row.
		a.searchingTitles = false;
		while (a.trackCursor.moveToNext())
			a.searchingTitles |= a.trackCursor.getString(0).toLowerCase().contains(a.searchQuery);
		a.searchAdapter.notifyDataSetChanged();
		// The old cursor is closed only after the adapter has been told to use the new one.
		if (old != null)
			old.close();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
