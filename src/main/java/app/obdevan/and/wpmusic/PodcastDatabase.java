/*
 * Holds one process-wide SQLite handle in a static field and wraps it for queries, inserts,
 * updates, deletes, counts and transactions. openDatabase must run first: it opens or creates the
 * file and creates each app table that is absent. Until then, and after close, every wrapper does
 * nothing and returns null, -1, 0 or false. All callers share the one handle, so close affects
 * every user. Callers pair the begin, mark-successful and end transaction calls themselves.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PodcastDatabase {
	/**
	 * Null means not open; openDatabase sets it and close resets it.
	 */
	private static SQLiteDatabase database;

	public static void execSql(String s) {
		if (database != null) {
			database.execSQL(s);
		}
	}

	public static Cursor rawQuery(String sql, String[] args) {
		// Returns null when no database is open, so callers must check before using the cursor.
		if (database != null)
			return database.rawQuery(sql, args);
		return null;
	}

	/**
	 * Returns the number of deleted rows, or -1 when no database is open, which callers can tell
	 * apart from zero matches; a null where deletes every row.
	 */
	public static int deleteRows(String table, String where) {
		if (database != null)
			return database.delete(table, where, null);
		else
			return -1;
	}

	public static boolean isOpen() {
		if (database != null)
			return database.isOpen();
		else
			return false;
	}

	/**
	 * The field is reset even when the handle was already closed, so a later openDatabase opens a
	 * new one.
	 */
	public static void close() {
		if (database != null) {
			if (database.isOpen()) {
				database.close();
			}
		}
		database = null;
	}

	public static void openDatabase(Context context) {
		// Opening happens once; further calls return at once while the handle is set.
		if (database == null) {
			synchronized (context) {
				// Opening through the application context ties the handle to the process rather
				// than to the calling activity.
				database = context.getApplicationContext().openOrCreateDatabase(
						"_DATABASE", Context.MODE_PRIVATE, null);
				// TABLE TO HOLD SONG RATINGS
				execSql("CREATE TABLE IF NOT EXISTS TRACKRATINGS ("
						+ "_id INTEGER, " + "Title VARCHAR, "
						+ "Artist VARCHAR, " + "Album VARCHAR, "
						+ "Rating INTEGER);");

				// TABLE TO HOLD ALL PLAY HISTORY
				execSql("CREATE TABLE IF NOT EXISTS PLAYBACK_HISTORY ("
						+ "MediaType String, " + "Track_ID INT, "
						+ "Album_ID VARCHAR, " + "ChannelName String, "
						+ "Url String, " + "PlayTime INTEGER, "
						+ "PlayCount INTEGER);");

				// TABLE TO HOLD ALBUM ID HISTORY
				execSql("CREATE TABLE IF NOT EXISTS PLAYBACK_HISTORY_ALBUMS ("
						+ "Album_ID VARCHAR, " + "PlayTime INTEGER);");

				// TABLE TO HOLD RADIO FAVOURITES
				execSql("CREATE TABLE IF NOT EXISTS FAVOURITES_DATABASE ("
						+ "StationName VARCHAR, " + "BitRate VARCHAR, "
						+ "Link VARCHAR);");

				// IF NOT EXISTS makes each statement a no-op on later opens, so existing rows
				// survive. Podcast feeds are keyed by LINK, so a second row with the same link is
				// rejected.
				execSql("CREATE TABLE IF NOT EXISTS PODCASTMETA ("
						+ "QD INTEGER, " + "OWNER VARCHAR, " + "NAME VARCHAR, "
						+ "LINK VARCHAR, " + "GENRE VARCHAR, "
						+ "IMAGE VARCHAR, " + "DESC VARCHAR, "
						+ "PRIMARY KEY (LINK));");

				// Episodes are keyed by the pair of URL and title.
				execSql("CREATE TABLE IF NOT EXISTS PODCASTEPISODES ("
						+ "QD INTEGER, " + "LISTENED BOOLEAN, "
						+ "OWNER VARCHAR, " + "LINK VARCHAR, "
						+ "NAME VARCHAR, " + "EP_TITLE VARCHAR, "
						+ "EP_AUTHOR VARCHAR, " + "EP_SUMMARY VARCHAR, "
						+ "EP_INFO VARCHAR, " + "EP_URL VARCHAR, "
						+ "EP_PUBDATE VARCHAR, " + "EP_PUBDATETIME INTEGER, "
						+ "EP_FANCYTEXT VARCHAR, " + "EP_DURATION VARCHAR, "
						+ "EP_ISAUDIO BOOLEAN, " + "EP_INFOHTML VARCHAR, "
						+ "PRIMARY KEY (EP_URL, EP_TITLE));");

				execSql("CREATE TABLE IF NOT EXISTS SUBPODCAST ("
						+ "NAME VARCHAR, " + "OWNER VARCHAR, "
						+ "LINK VARCHAR, " + "IMGURL VARCHAR" + ");");

				execSql("CREATE TABLE IF NOT EXISTS HISTPODCAST ("
						+ "POD_TITLE VARCHAR, " + "POD_OWNER VARCHAR, "
						+ "POD_LINK VARCHAR, " + "POD_IMGURL VARCHAR, "
						+ "POD_DURATION INTEGER, " + "POD_LOCATION INTEGER, "
						+ "POD_ALBUM VARCHAR" + ");");

				execSql("CREATE TABLE IF NOT EXISTS SUBPODCASTOPTIONS ("
						+ "NAME VARCHAR, " + "LINK VARCHAR, "
						+ "AUTO BOOLEAN, " + "ALWAYSREFRESH BOOLEAN, "
						+ "HIDEPLAYED BOOLEAN, " + "KEEP INTEGER" + ");");

				execSql("CREATE TABLE IF NOT EXISTS ZPLAYERDOWN ("
						+ "IDS INTEGER" + ");");

				// Each event row keeps up to four performers in fixed columns.
				execSql("CREATE TABLE IF NOT EXISTS SKEVENTSMETROAREA ("
						+ "TIMESTAMP INTEGER, " + "METROAREA_ID VARCHAR, "
						+ "EVENT_DISPLAYNAME VARCHAR, " + "EVENT_ID VARCHAR, "
						+ "LOC_LAT VARCHAR, " + "LOC_LNG VARCHAR, "
						+ "LOC_CITY VARCHAR, " + "VENUE_DISPLAYNAME VARCHAR, "
						+ "VENUE_ID VARCHAR, " + "VENUE_FORMATED VARCHAR, "
						+ "LOCATION_IMG VARCHAR, " + "STATUS VARCHAR, "
						+ "EVENT_STARTDATE VARCHAR, "
						+ "EVENT_STARTDATETIME VARCHAR, "
						+ "PERFORMER0 VARCHAR, " + "PERFORMER1 VARCHAR, "
						+ "PERFORMER2 VARCHAR, " + "PERFORMER3 VARCHAR" + ");");

				execSql("CREATE TABLE IF NOT EXISTS SKEVENTDATA ("
						+ "EVENT_DISPLAYNAME VARCHAR, " + "EVENT_ID VARCHAR, "
						+ "LOC_LAT VARCHAR, " + "LOC_LNG VARCHAR, "
						+ "LOC_CITY VARCHAR, " + "VENUE_DISPLAYNAME VARCHAR, "
						+ "VENUE_ID VARCHAR, " + "LOCATION_IMG VARCHAR, "
						+ "STATUS VARCHAR" + ");");

				execSql("CREATE TABLE IF NOT EXISTS RADIO_TAGS ("
						+ "ARTISTNAME VARCHAR, " + "ALBUMNAME VARCHAR, "
						+ "TRACKNAME VARCHAR, " + "TIMESTAMP INTEGER" + ");");

				execSql("CREATE TABLE IF NOT EXISTS RADIO_FAVOURITES ("
						+ "STATIONNAME VARCHAR, " + "SLOGAN VARCHAR, "
						+ "GENRE VARCHAR, " + "WEBSITE VARCHAR, "
						+ "LINK VARCHAR, " + "STATIONTYPE VARCHAR" + ");");
			}
		}
	}

	public static int countRows(final String table, final String where) {
		int rows = 0;
		if (database != null) {
			String rawQuery = "SELECT COUNT() FROM " + table;
			String queryAppend = "";
			// where is appended verbatim, and null counts the whole table; for example, table
			// SUBPODCASTOPTIONS with where "AUTO = 1" gives "SELECT COUNT() FROM SUBPODCASTOPTIONS
			// WHERE AUTO = 1".
			if (where != null) {
				queryAppend = " WHERE " + where;
			}
			rawQuery += queryAppend;
			Cursor c = database.rawQuery(rawQuery, null);
			// An empty result leaves the count at 0.
			if (c.moveToFirst()) {
				rows = c.getInt(0);
			}
			c.close();
		}
		return rows;
	}

	/**
	 * Must be paired with endTransaction; changes are committed only if setTransactionSuccessful
	 * runs between the two calls, and are otherwise rolled back.
	 */
	public static void beginTransaction() {
		if (database != null)
			database.beginTransaction();
	}

	/**
	 * Returns the number of rows changed, or -1 when no database is open.
	 */
	public static int updateRows(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		if (database != null)
			return database.update(table, values, whereClause, whereArgs);
		else
			return -1;
	}

	public static void setTransactionSuccessful() {
		if (database != null)
			database.setTransactionSuccessful();
	}

	public static void endTransaction() {
		if (database != null)
			database.endTransaction();
	}

	public static long insertRow(String table, ContentValues cv) {
		long result = -1;
		// Exceptions and errors are logged under the tag DBH and leave the result at -1;
		// SQLiteDatabase.insert also returns -1 on a failed insert, such as a primary key clash.
		try {
			if (database != null) {
				result = database.insert(table, null, cv);
			}
		} catch (Exception e) {
			Log.i("DBH", "EXCEPTION INSERTING INTO " + table);
		} catch (Error e) {
			Log.i("DBH", "ERROR INSERTING INTO " + table);
		}
		return result;
	}
}
