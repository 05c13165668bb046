/*
 * Lists only the songs with a positive rating by adding an id filter to ArtistSelected's song
 * query, under the playlist headers.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;

/** The loved songs: tracks rated in TRACKRATINGS, opened from the playlists page. */
public class LovedSongs extends ArtistSelected {
	@Override
	String smallHeader() {
		return getString(R.string.playlist);
	}

	@Override
	String largeHeader() {
		return getString(R.string.favorite_songs);
	}

	@Override
	String selection() {
		PodcastDatabase.openDatabase(getApplicationContext());
		// Seeding the list with -1 keeps the IN clause valid when nothing is rated. For example,
		// ratings on ids 12 and 40 give " AND _id IN (-1,12,40)".
		StringBuilder ids = new StringBuilder("-1");
		Cursor c = PodcastDatabase.rawQuery("SELECT _id FROM TRACKRATINGS WHERE Rating > 0", null);
		while (c != null && c.moveToNext())
			ids.append(',').append(c.getLong(0));
		if (c != null)
			c.close();
		return " AND _id IN (" + ids + ")";
	}
}
