/*
 * Exposes PodcastDatabase's rawQuery as the public static executeRawQuery, with the same
 * arguments.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;

/** The app's database (PodcastDatabase) under the name the services use. */
public class DatabaseHelper extends PodcastDatabase {
	public static Cursor executeRawQuery(String sql, String[] args) {
		return rawQuery(sql, args);
	}
}
