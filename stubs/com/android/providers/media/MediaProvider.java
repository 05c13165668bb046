/*
 * STAND-IN for the device's media library: Android's MediaStore content provider (authority
 * "media"). Backed by SQLite, filled from a data file of songs and videos (see load), it answers
 * the audio, album, artist, genre, playlist and video URIs the app uses, computing every answer
 * from its data; playlists, genres and audio rows are writable. Views carry the real library's
 * table names that raw SQL selections use (audio_meta, audio_genres_map, album_info). It also serves
 * album art files (audio/albumart/<album id>). Tests and the start register it
 * under Robolectric, e.g. Robolectric.setupContentProvider(MediaProvider.class, "media").
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.Artwork;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class MediaProvider extends ContentProvider {
	private static final String[] TABLES = { null, "audio", "audio", "album_info", "album_info", "artists", "artists", null,
			"genres", "genres", "genre_members", "playlists", "playlists", "playlist_members", "playlist_members",
			"video", "video" };
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		final String[] paths = { "audio/media", "audio/media/#", "audio/albums", "audio/albums/#", "audio/artists",
				"audio/artists/#", "audio/artists/#/albums", "audio/genres", "audio/genres/#", "audio/genres/#/members",
				"audio/playlists", "audio/playlists/#", "audio/playlists/#/members", "audio/playlists/#/members/#",
				"video/media", "video/media/#", "audio/albumart/#" };
		for (int i = 0; i < paths.length; i++)
			MATCHER.addURI("media", "*/" + paths[i], i + 1);
	}

	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// The database is held only in memory, so it starts empty on each onCreate until load
		// fills it. Android's MediaProvider keeps its database on storage instead.
		db = SQLiteDatabase.create(null);
		final String audioCols = "_data TEXT, title TEXT, title_key TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT,"
				+ " album TEXT, album_id INTEGER, album_key TEXT, duration INTEGER, date_added INTEGER, date_modified INTEGER,"
				+ " is_music INTEGER DEFAULT 1, is_podcast INTEGER DEFAULT 0, track INTEGER, year INTEGER, mime_type TEXT,"
				+ " _size INTEGER, composer TEXT";
		final String[] schema = {
				"CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + audioCols + ")",
				"CREATE TABLE artist_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)",
				"CREATE TABLE album_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, album_art TEXT)",
				"CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)",
				"CREATE TABLE genre_map (audio_id INTEGER, genre_id INTEGER)",
				"CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT, date_added INTEGER, date_modified INTEGER)",
				"CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)",
				"CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, artist TEXT, album TEXT,"
						+ " duration INTEGER, _size INTEGER, resolution TEXT, date_added INTEGER, date_modified INTEGER, mime_type TEXT)",
				"CREATE VIEW audio_meta AS SELECT * FROM audio",
				"CREATE VIEW audio_genres_map AS SELECT audio_id, genre_id FROM genre_map",
				"CREATE VIEW album_info AS SELECT album_id AS _id, album, album_key, CASE WHEN COUNT(DISTINCT artist) > 1"
						+ " THEN 'Various Artists' ELSE MIN(artist) END AS artist, MIN(artist_id) AS artist_id,"
						+ " (SELECT album_art FROM album_ids WHERE album_ids._id = album_id) AS album_art, COUNT(*) AS numsongs,"
						+ " MIN(year) AS minyear, MAX(year) AS maxyear, MIN(year) AS first_year, MAX(year) AS last_year"
						+ " FROM audio GROUP BY album_id",
				"CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key, COUNT(DISTINCT album_id) AS number_of_albums,"
						+ " COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id",
				"CREATE VIEW genre_members AS SELECT audio.*, audio._id AS audio_id, genre_map.genre_id AS genre_id"
						+ " FROM audio JOIN genre_map ON audio._id = genre_map.audio_id",
				"CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id AS audio_id, m.playlist_id AS playlist_id,"
						+ " m.play_order AS play_order, a._data AS _data, a.title AS title, a.title_key AS title_key,"
						+ " a.artist AS artist, a.artist_id AS artist_id, a.artist_key AS artist_key, a.album AS album,"
						+ " a.album_id AS album_id, a.album_key AS album_key, a.duration AS duration, a.date_added AS date_added,"
						+ " a.is_music AS is_music, a.track AS track, a.year AS year, a.mime_type AS mime_type"
						+ " FROM playlist_map m JOIN audio a ON a._id = m.audio_id" };
		for (String sql : schema)
			db.execSQL(sql);
		return true;
	}

	/**
	 * Fills the library from a tab-separated file whose header names the columns: kind (audio or
	 * video), title, artist, album, genre, duration (ms), path, date_added (s), track, year, and
	 * optionally is_music, resolution. A relative path is taken under external storage.
	 */
	public void load(File file) throws IOException {
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			final String[] head = in.readLine().split("\t");
			db.beginTransaction();
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().isEmpty())
					continue;
				final String[] f = line.split("\t", -1);
				final ContentValues v = new ContentValues();
				String genre = null;
				boolean video = false;
				for (int i = 0; i < head.length && i < f.length; i++) {
					final String col = head[i].trim(), val = f[i].trim();
					if (col.equals("kind"))
						video = val.equals("video");
					else if (col.equals("genre"))
						genre = val;
					else if (col.equals("path"))
						v.put("_data", new File(val).isAbsolute() ? val
								: new File(Environment.getExternalStorageDirectory(), val).getPath());
					else if (!val.isEmpty())
						v.put(col, val);
				}
				final File data = new File(v.getAsString("_data"));
				v.put("_size", data.length());
				v.put("mime_type", (video ? "video/" : "audio/") + mimeSuffix(data.getName()));
				if (video) {
					v.remove("track");
					v.remove("year");
					v.remove("is_music");
					db.insert("video", null, v);
				} else {
					v.remove("resolution");
					final long id = db.insert("audio", null, v);
					if (genre != null && !genre.isEmpty())
						addToGenre(id, genre);
				}
			}
			relink();
			db.setTransactionSuccessful();
		} finally {
			if (db.inTransaction())
				db.endTransaction();
		}
	}

	private static String mimeSuffix(String name) {
		final String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		return ext.equals("mp3") ? "mpeg" : ext;
	}

	private void addToGenre(long audioId, String genre) {
		final ContentValues g = new ContentValues();
		g.put("name", genre);
		db.insertWithOnConflict("genres", null, g, SQLiteDatabase.CONFLICT_IGNORE);
		db.execSQL("INSERT INTO genre_map (audio_id, genre_id) SELECT ?, _id FROM genres WHERE name = ?",
				new Object[] { audioId, genre });
	}

	/** Sort key of a name: lower case, without a leading article. */
	static String key(String s) {
		return s == null ? null : s.toLowerCase(Locale.US).trim().replaceFirst("^(the|an|a) ", "");
	}

	/** Gives every audio row its artist and album ids and sort keys, and each album its art file. */
	private void relink() {
		db.execSQL("UPDATE audio SET artist = '<unknown>' WHERE artist IS NULL OR artist = ''");
		db.execSQL("UPDATE audio SET album = '<unknown>' WHERE album IS NULL OR album = ''");
		db.execSQL("INSERT OR IGNORE INTO artist_ids (name) SELECT DISTINCT artist FROM audio");
		db.execSQL("INSERT OR IGNORE INTO album_ids (name) SELECT DISTINCT album FROM audio");
		db.execSQL("UPDATE audio SET artist_id = (SELECT _id FROM artist_ids WHERE name = audio.artist),"
				+ " album_id = (SELECT _id FROM album_ids WHERE name = audio.album)");
		try (Cursor c = db.rawQuery("SELECT _id, title, artist, album, _data, album_id FROM audio", null)) {
			while (c.moveToNext()) {
				final ContentValues v = new ContentValues();
				v.put("title_key", key(c.getString(1)));
				v.put("artist_key", key(c.getString(2)));
				v.put("album_key", key(c.getString(3)));
				db.update("audio", v, "_id = ?", new String[] { c.getString(0) });
				final File dir = new File(String.valueOf(c.getString(4))).getParentFile();
				for (String name : new String[] { "cover.png", "cover.jpg", "folder.jpg", "AlbumArt.jpg" })
					if (dir != null && new File(dir, name).isFile())
						db.execSQL("UPDATE album_ids SET album_art = ? WHERE _id = ? AND album_art IS NULL",
								new Object[] { new File(dir, name).getPath(), c.getLong(5) });
			}
		}
	}

	private int match(Uri uri) {
		final int code = MATCHER.match(uri);
		if (code < 0)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return code;
	}

	/** The row condition a URI adds (its id, or its playlist or genre), with its value. */
	private static String[] uriCondition(int code, Uri uri) {
		final java.util.List<String> seg = uri.getPathSegments();
		switch (code) {
		case 2: case 4: case 6: case 9: case 12: case 16:
			return new String[] { "_id = ?", seg.get(3) };
		case 10:
			return new String[] { "genre_id = ?", seg.get(3) };
		case 13:
			return new String[] { "playlist_id = ?", seg.get(3) };
		case 14:
			return new String[] { "playlist_id = ? AND _id = ?", seg.get(3), seg.get(5) };
		default:
			return null;
		}
	}

	private static String where(String selection, String[] cond) {
		final String s = selection == null || selection.trim().isEmpty() ? null : "(" + selection + ")";
		return cond == null ? s : s == null ? cond[0] : cond[0] + " AND " + s;
	}

	private static String[] args(String[] cond, String[] selectionArgs) {
		final int n = cond == null ? 0 : cond.length - 1;
		final String[] a = new String[n + (selectionArgs == null ? 0 : selectionArgs.length)];
		for (int i = 0; i < n; i++)
			a[i] = cond[i + 1];
		for (int i = n; i < a.length; i++)
			a[i] = selectionArgs[i - n];
		return a;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		final int code = match(uri);
		String table = TABLES[code];
		String[] cond = uriCondition(code, uri);
		if (code == 7) {
			table = "(SELECT album_id AS _id, album, album_key, artist, artist_id, (SELECT album_art FROM album_ids"
					+ " WHERE album_ids._id = a.album_id) AS album_art, COUNT(*) AS numsongs_by_artist,"
					+ " (SELECT COUNT(*) FROM audio b WHERE b.album_id = a.album_id) AS numsongs, MIN(year) AS minyear,"
					+ " MAX(year) AS maxyear, MIN(year) AS first_year, MAX(year) AS last_year"
					+ " FROM audio a WHERE artist_id = ? GROUP BY album_id)";
			cond = new String[] { null, uri.getPathSegments().get(3) };
		}
		final String w = code == 7 ? where(selection, null) : where(selection, cond);
		final String sql = "SELECT " + (projection == null ? "*" : String.join(", ", projection)) + " FROM " + table
				+ (w == null ? "" : " WHERE " + w) + (sortOrder == null || sortOrder.isEmpty() ? "" : " ORDER BY " + sortOrder);
		final Cursor c = db.rawQuery(sql, args(cond, selectionArgs));
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/** The table a write goes to: the stored table behind the URI. */
	private static String writeTable(int code) {
		switch (code) {
		case 1: case 2: return "audio";
		case 8: case 9: return "genres";
		case 11: case 12: return "playlists";
		case 13: case 14: return "playlist_map";
		case 15: case 16: return "video";
		default: throw new UnsupportedOperationException("read-only");
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final int code = match(uri);
		final ContentValues v = new ContentValues(values);
		final long now = System.currentTimeMillis() / 1000;
		if (code == 13)
			v.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
		else if (code == 11 || code == 1 || code == 15) {
			if (!v.containsKey("date_added"))
				v.put("date_added", now);
			v.put("date_modified", now);
		}
		final long id = db.insert(writeTable(code), null, v);
		if (code == 1)
			relink();
		changed(uri);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		final int code = match(uri);
		final String[] cond = uriCondition(code, uri);
		final int n = db.update(writeTable(code), values, where(selection, cond), args(cond, selectionArgs));
		if (code <= 2)
			relink();
		changed(uri);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final int code = match(uri);
		final String[] cond = uriCondition(code, uri);
		final int n = db.delete(writeTable(code), where(selection, cond), args(cond, selectionArgs));
		db.execSQL("DELETE FROM playlist_map WHERE playlist_id NOT IN (SELECT _id FROM playlists)"
				+ " OR audio_id NOT IN (SELECT _id FROM audio)");
		db.execSQL("DELETE FROM genre_map WHERE genre_id NOT IN (SELECT _id FROM genres) OR audio_id NOT IN (SELECT _id FROM audio)");
		changed(uri);
		return n;
	}

	private void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	/** An album's art: its album_art file, else the first embedded art of its songs, written to the cache. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (match(uri) != 17)
			throw new FileNotFoundException(uri.toString());
		final String[] album = { uri.getPathSegments().get(3) };
		try (Cursor c = db.rawQuery("SELECT album_art FROM album_ids WHERE _id = ? AND album_art IS NOT NULL", album)) {
			if (c.moveToFirst())
				return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
		}
		try (Cursor c = db.rawQuery("SELECT _data FROM audio WHERE album_id = ?", album)) {
			while (c.moveToNext()) {
				final File song = new File(c.getString(0));
				try {
					final Artwork art = song.isFile() ? AudioFileIO.read(song).getTag().getFirstArtwork() : null;
					if (art == null)
						continue;
					final File f = new File(getContext().getCacheDir(), "albumart" + album[0]);
					java.nio.file.Files.write(f.toPath(), art.getBinaryData());
					return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
				} catch (Exception e) {
					// no readable file, tag or art: the next song
				}
			}
		}
		throw new FileNotFoundException("No art for album " + album[0]);
	}

	@Override
	public String getType(Uri uri) {
		// This stub gives null for every URI, unlike Android's MediaProvider, which answers MIME
		// types such as vnd.android.cursor.dir/audio for its library URIs.
		return null;
	}
}
