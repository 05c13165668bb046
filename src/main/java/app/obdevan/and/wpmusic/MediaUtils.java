/*
 * Static helpers shared across the player. The bitmap helpers all go through decodeSampledBitmap.
 * The database helpers open PodcastDatabase first and work by SQL, and exec runs bound DELETEs
 * through rawQuery. The network helpers read text or HTML from serviceBase, and
 * startBackgroundTask combines them to fill the album-art cache.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Scanner;

/** Shared file, bitmap, formatting, podcast-subscription and rating helpers. */
public class MediaUtils {

	/** Podcast download folders under external storage, indexed by the "pod_down_loc" setting. */
	public static final String[] downloadDirs = { Environment.DIRECTORY_PODCASTS, Environment.DIRECTORY_MUSIC,
			Environment.DIRECTORY_DOWNLOADS };

	/** Shows letter headers in album lists. */
	public static boolean enabled = true;

	/** Base of the app's own web lookups (cover art, purchase links). */
	static String serviceBase = "http://app.example/zplayer/";

	/**
	 * Copies in 8 KB chunks until read returns -1. A read or write error ends the copy silently.
	 * Neither stream is closed here, so callers own them.
	 */
	public static void copyStream(InputStream in, OutputStream out) {
		final byte[] buffer = new byte[8192];
		try {
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
		} catch (Exception e) {
		}
	}

	/** Decodes a file so that its longer side is near size, on top of the given sample size. */
	public static Bitmap decodeSampledBitmap(File file, int size, int sampleSize) {
		if (file == null || !file.exists())
			return null;
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		// The caller's sample size is the floor, and zero or a negative value is treated as 1.
		int scale = Math.max(1, sampleSize);
		// Doubles the scale while the next halving would still keep the longer side at least size,
		// so the result is never smaller than size unless the image is. For example, a 2000x1500
		// file with size 400 goes 1, 2, 4, stops because 2000/8 = 250, and decodes at 500x375. A
		// size of 0 or less skips scaling.
		while (size > 0 && Math.max(opts.outWidth, opts.outHeight) / (scale * 2) >= size)
			scale *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
	}

	public static Bitmap decodeFile(File file, int size, int sampleSize) {
		return decodeSampledBitmap(file, size, sampleSize);
	}

	/** Like decodeSampledBitmap, but an out-of-memory error gives null. */
	public static Bitmap decodeBitmapSafely(File file, int size) {
		try {
			return decodeSampledBitmap(file, size, 1);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** Decodes a file and crops its centre to a size x size square. */
	public static Bitmap createSquareBitmap(File file, int size, int sampleSize) {
		final Bitmap b = decodeSampledBitmap(file, size, sampleSize);
		if (b == null)
			return null;
		final int side = Math.min(b.getWidth(), b.getHeight());
		// Keeps the centred square of the shorter side. For example, 500x375 gives a 375x375
		// square starting at x 62, which is then scaled to size unless it already matches.
		final Bitmap square = Bitmap.createBitmap(b, (b.getWidth() - side) / 2, (b.getHeight() - side) / 2, side, side);
		return side == size ? square : Bitmap.createScaledBitmap(square, size, size, true);
	}

	/** Scales a bitmap to the given height, keeping its aspect ratio. */
	public static Bitmap scaleBitmap(Bitmap b, int height, int sampleSize) {
		if (b == null || height <= 0)
			return b;
		// The target height is divided by the sample size and the width follows the aspect ratio.
		// For example, height 300 with sample 2 turns a 400x200 bitmap into 300x150. The width is
		// held at 1 or more.
		final int h = height / Math.max(1, sampleSize);
		return Bitmap.createScaledBitmap(b, Math.max(1, b.getWidth() * h / b.getHeight()), h, true);
	}

	/** Drops the drawables and listeners of a view tree so its bitmaps can be freed. */
	public static void recycleView(View view) {
		if (view == null)
			return;
		// Detaching the background's callback and clearing image drawables lets the bitmaps go
		// once the tree is gone. Children are handled recursively.
		final Drawable bg = view.getBackground();
		if (bg != null)
			bg.setCallback(null);
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(null);
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				recycleView(group.getChildAt(i));
		}
	}

	public static String formatDuration(long ms) {
		final long s = ms / 1000;
		// Hours appear only from one hour up: 3725000 ms gives 1:02:05 and 125000 ms gives 2:05.
		// Partial seconds are dropped.
		return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
				: String.format(Locale.US, "%d:%02d", s / 60, s % 60);
	}

	public static String formatRemainingTime(long ms) {
		return "-" + formatDuration(Math.max(0, ms));
	}

	public static String formatFileSize(long bytes) {
		if (bytes < 1024)
			return bytes + " B";
		// The unit is the whole power of 1024 at or below the value, used as an index into "KMGT".
		// For example, 1536 bytes gives unit 1 and "1.5 KB".
		final int unit = (int) (Math.log(bytes) / Math.log(1024));
		return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
	}

	public static long getDirectorySize(File dir) {
		long size = 0;
		final File[] files = dir.listFiles();
		// Subfolders are summed recursively, and a folder that cannot be listed counts as 0.
		if (files != null)
			for (File f : files)
				size += f.isDirectory() ? getDirectorySize(f) : f.length();
		return size;
	}

	/** Today's day number: episodes stored under another stamp are due for a refresh. */
	public static int cacheStamp() {
		// Whole days since the epoch in UTC, so the stamp changes at UTC midnight rather than
		// local midnight.
		return (int) (System.currentTimeMillis() / 86400000L);
	}

	public static String sanitizeFileName(String name) {
		// Each of \ / : * ? " < > | and every control character becomes _, and then the ends are
		// trimmed. For example, "AC/DC: Live" gives "AC_DC_ Live", and null gives an empty string.
		return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
	}

	/** The letter an item is filed under: its first letter or digit, upper case, else "#". */
	public static String getFirstLetter(String s) {
		// Leading spaces and punctuation are skipped. "...And" files under A, "2Pac" under #, and
		// an empty or all-symbol string under #.
		if (s != null)
			for (char c : s.trim().toCharArray())
				if (Character.isLetter(c))
					return String.valueOf(Character.toUpperCase(c));
				else if (Character.isDigit(c))
					return "#";
		return "#";
	}

	/** Drops bracketed parts and "feat." credits, e.g. "Artist (Live) feat. X" gives "Artist". */
	public static String normalizeTitle(String s) {
		return s.replaceAll("[\\(\\[].*?[\\)\\]]", " ").replaceAll("(?i)\\s(feat\\.?|ft\\.|featuring)\\s.*$", "")
				.replaceAll("\\s+", " ").trim();
	}

	public static String buildTagInfoHtml(Context context, Tag tag, String path) {
		final StringBuilder sb = new StringBuilder();
		// A null tag still yields the SIZE and PATH lines. Empty tag fields are skipped, and
		// labels come from the field names, such as ALBUM ARTIST.
		if (tag != null) {
			final FieldKey[] keys = { FieldKey.TITLE, FieldKey.ARTIST, FieldKey.ALBUM, FieldKey.ALBUM_ARTIST,
					FieldKey.GENRE, FieldKey.YEAR, FieldKey.TRACK, FieldKey.COMPOSER };
			for (FieldKey k : keys) {
				final String v = tag.getFirst(k);
				if (v != null && v.length() > 0)
					line(sb, k.name().replace('_', ' '), v);
			}
		}
		final File f = new File(path);
		line(sb, "SIZE", formatFileSize(f.length()));
		line(sb, "PATH", path);
		return sb.toString();
	}

	private static void line(StringBuilder sb, String name, String value) {
		// Values are HTML-escaped so tag text shows literally. Labels are fixed strings and are
		// not escaped.
		sb.append("<font color='grey'>").append(name).append(":</font> ")
				.append(android.text.TextUtils.htmlEncode(value)).append("<br>");
	}

	/** Reads the text of a URL, e.g. a station's .pls or .m3u playlist. */
	public static String fetchPlaylistText(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the whole stream a single token, and an empty body gives "".
			// try-with-resources closes both the Scanner and the stream.
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	/** Asks the app's art service for an album's cover image URL; null when it knows none. */
	public static String fetchAlbumCoverArt(Context context, String artist, String album) throws Exception {
		final String text = fetchPlaylistText(serviceBase + "cover?artist=" + URLEncoder.encode(artist, "UTF-8")
				+ "&album=" + URLEncoder.encode(album, "UTF-8")).trim();
		// Only a trimmed reply that starts with http counts as a URL. Anything else, including an
		// empty reply, gives null.
		return text.startsWith("http") ? text : null;
	}

	/** The purchase links (anchors) of an album's page at the app's store-link service. */
	public static Elements fetchBuyLinks(Context context, String album, String artist) throws Exception {
		// Takes album before artist, the reverse of fetchAlbumCoverArt. An empty result is
		// returned as null.
		final Elements links = Jsoup.connect(serviceBase + "buy?artist=" + URLEncoder.encode(artist, "UTF-8")
				+ "&album=" + URLEncoder.encode(album, "UTF-8")).get().select("a[href]");
		return links.isEmpty() ? null : links;
	}

	public static boolean savePodcast(Context context, String name, String owner, String link, String imageUrl) {
		PodcastDatabase.openDatabase(context);
		// Subscriptions are unique by feed link, so an already-saved link returns false without
		// writing.
		if (isPodcastSaved(context, link))
			return false;
		final ContentValues cv = new ContentValues();
		cv.put("NAME", encodedName(name));
		cv.put("OWNER", owner);
		cv.put("LINK", link);
		cv.put("IMGURL", imageUrl);
		return PodcastDatabase.insertRow("SUBPODCAST", cv) != -1;
	}

	/** Podcast names are stored URL-encoded, as the refresh stores episodes and matches them. */
	static String encodedName(String name) {
		try {
			// For example, "My Show" is stored as "My+Show", and deletePodcast encodes names the
			// same way so they match.
			return URLEncoder.encode(name, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return name;
		}
	}

	public static boolean isPodcastSaved(Context context, String link) {
		PodcastDatabase.openDatabase(context);
		final Cursor c = PodcastDatabase.rawQuery("SELECT NAME FROM SUBPODCAST WHERE LINK = ?", new String[] { link });
		if (c == null)
			return false;
		final boolean saved = c.moveToFirst();
		c.close();
		return saved;
	}

	/** Removes a podcast's subscription and stored episodes; deleteFiles also removes its downloads. */
	public static boolean deletePodcast(Context context, String name, boolean deleteFiles) {
		PodcastDatabase.openDatabase(context);
		final String[] arg = { encodedName(name) };
		// Only the SUBPODCAST count decides the result. The other three tables are cleared by the
		// same encoded name.
		final int removed = deleteWhere("SUBPODCAST", arg);
		deleteWhere("SUBPODCASTOPTIONS", arg);
		deleteWhere("PODCASTEPISODES", arg);
		deleteWhere("PODCASTMETA", arg);
		if (deleteFiles) {
			final int loc = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getInt("pod_down_loc", 0);
			// The folder path uses the sanitized plain name, not the encoded one, under the folder
			// chosen by pod_down_loc.
			final File dir = new File(Environment.getExternalStorageDirectory(),
					downloadDirs[loc] + File.separator + sanitizeFileName(name));
			final File[] files = dir.listFiles();
			// Only files directly inside are removed, and File.delete leaves the folder in place
			// if anything remains in it.
			if (files != null)
				for (File f : files)
					f.delete();
			dir.delete();
		}
		return removed > 0;
	}

	private static int deleteWhere(String table, String[] nameArg) {
		// Counting first gives the number of matching rows and skips the delete when there are
		// none. The table name is joined into the SQL, and the shown callers pass only fixed table
		// names.
		final Cursor c = PodcastDatabase.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE NAME = ?", nameArg);
		int n = 0;
		if (c != null) {
			n = c.moveToFirst() ? c.getInt(0) : 0;
			c.close();
			if (n > 0)
				exec("DELETE FROM " + table + " WHERE NAME = ?", nameArg);
		}
		return n;
	}

	/** Runs a statement with bound values (PodcastDatabase only deletes with literal values). */
	static void exec(String sql, String[] args) {
		final Cursor c = PodcastDatabase.rawQuery(sql, args);
		if (c != null) {
			// The cursor is moved once so the statement is stepped before closing. Any rows it
			// returns are ignored.
			c.moveToFirst();
			c.close();
		}
	}

	public static void addDownloadId(Context context, long id) {
		PodcastDatabase.openDatabase(context);
		final ContentValues cv = new ContentValues();
		cv.put("IDS", id);
		PodcastDatabase.insertRow("ZPLAYERDOWN", cv);
	}

	public static void removeDownloadId(Context context, long id) {
		PodcastDatabase.openDatabase(context);
		exec("DELETE FROM ZPLAYERDOWN WHERE IDS = ?", new String[] { String.valueOf(id) });
	}

	public static long[] getDownloadIds(Context context) {
		PodcastDatabase.openDatabase(context);
		final Cursor c = PodcastDatabase.rawQuery("SELECT IDS FROM ZPLAYERDOWN", null);
		// A null cursor gives an empty array. The loop also stops early if a position cannot be
		// reached, leaving 0 in the remaining slots.
		final long[] ids = new long[c == null ? 0 : c.getCount()];
		for (int i = 0; i < ids.length && c.moveToPosition(i); i++)
			ids[i] = c.getLong(0);
		if (c != null)
			c.close();
		return ids;
	}

	/** A track's stored rating (5 means loved), 0 when it has none. */
	public static int getTrackRating(Context context, String artist, String album, long id) {
		PodcastDatabase.openDatabase(context);
		// The lookup is by _id. No row, or a null cursor, gives 0.
		final Cursor c = PodcastDatabase.rawQuery("SELECT Rating FROM TRACKRATINGS WHERE _id = ?",
				new String[] { String.valueOf(id) });
		int rating = 0;
		if (c != null) {
			if (c.moveToFirst())
				rating = c.getInt(0);
			c.close();
		}
		return rating;
	}

	public static void saveTrackRating(Context context, String album, String artist, String title, int rating, long id) {
		PodcastDatabase.openDatabase(context);
		final ContentValues cv = new ContentValues();
		cv.put("_id", id);
		cv.put("Title", title);
		cv.put("Artist", artist);
		cv.put("Album", album);
		cv.put("Rating", rating);
		// Updates first and inserts only if no row matched, so each _id has at most one rating row
		// from here. A positive rating puts the track in LovedSongs.
		if (PodcastDatabase.updateRows("TRACKRATINGS", cv, "_id = ?", new String[] { String.valueOf(id) }) == 0)
			PodcastDatabase.insertRow("TRACKRATINGS", cv);
	}

	/** Fetches the cover of a finished track's album into the art cache for the album wall, on a thread. */
	public static void startBackgroundTask(final String title, final String artist, final String album) {
		new Thread(new Runnable() {
			public void run() {
				// The cache key is album and artist joined with no separator, for example "Best
				// OfSomeBand".
				final File file = new ArtFileLocator(true).locateFile(album + artist);
				// A non-empty cached file means the cover is already there. An empty file is
				// fetched again.
				if (file.exists() && file.length() > 0)
					return;
				try {
					final String url = fetchAlbumCoverArt(null, artist, album);
					if (url == null)
						return;
					// Parent folders are created before the file is opened for writing. Any
					// failure ends quietly, including when no cover is found.
					file.getParentFile().mkdirs();
					try (InputStream in = new URL(url).openStream(); OutputStream out = new java.io.FileOutputStream(file)) {
						copyStream(in, out);
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}
}
