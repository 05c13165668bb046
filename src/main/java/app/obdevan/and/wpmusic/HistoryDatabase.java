/*
 * Static pass-throughs: init opens the shared database, and query runs raw SQL through
 * DatabaseHelper's rawQuery.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.database.Cursor;

/** The app's database (PodcastDatabase) under the name MainHome reads the play history with. */
public final class HistoryDatabase extends DatabaseHelper {
	public static void init(Context c) {
		openDatabase(c);
	}

	public static Cursor query(String sql, String[] args) {
		return rawQuery(sql, args);
	}
}
