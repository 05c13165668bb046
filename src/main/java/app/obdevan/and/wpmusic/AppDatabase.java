/*
 * Exposes DatabaseHelper's row update as a static update method that passes its four arguments on
 * unchanged and returns updateRows' result.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentValues;

/** The app's database (PodcastDatabase) under the name the video podcast player uses. */
public final class AppDatabase extends DatabaseHelper {
	public static int update(String table, ContentValues values, String where, String[] args) {
		return updateRows(table, values, where, args);
	}
}
