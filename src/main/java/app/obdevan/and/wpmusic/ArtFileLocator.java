/*
 * Maps string keys to files in one cache folder and manages that folder. getFile and its aliases
 * name the file, fetch downloads an address into it when it is absent or empty, and loadBitmap
 * decodes the result. The size, count and deleteAll methods work over the folder's current
 * listing. The folder is on external storage when that is mounted or when no context is given;
 * otherwise it sits under the app's cache directory.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * A folder of cached files on storage: the art caches under /data/zplayer (hard: album and podcast
 * art that is kept; soft: downloaded images that "clear cache" deletes), or a named folder.
 * A key that is a plain file name keeps its name; any other key (an address, album plus artist)
 * is stored under its hash code.
 */
public class ArtFileLocator {
	private final File dir;

	public ArtFileLocator(boolean hard) {
		this(null, hard ? "/data/zplayer/art" : "/data/zplayer/cache");
	}

	public ArtFileLocator(Context context, String path) {
		// The one-argument constructor passes no context, so it always uses external storage,
		// whether mounted or not.
		if (context == null || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			dir = new File(Environment.getExternalStorageDirectory(), path);
		else
			dir = new File(context.getCacheDir(), path);
		dir.mkdirs();
	}

	static String fileName(String key) {
		// Keys of 1 to 100 word characters, dots or hyphens that do not start with a dot are used
		// as they are, so "cover.jpg" stays "cover.jpg". A key containing a slash, such as an
		// address, becomes its decimal hashCode instead.
		return key.matches("[\\w-][\\w.-]{0,99}") ? key : String.valueOf(key.hashCode());
	}

	public File getFile(String key) {
		// Recreates the folder in case it was removed after construction.
		dir.mkdirs();
		// String.valueOf turns a null key into the key "null".
		return new File(dir, fileName(String.valueOf(key)));
	}

	public File getArtFile(String key) {
		return getFile(key);
	}

	public File locate(String key) {
		return getFile(key);
	}

	public File locateFile(String key) {
		return getFile(key);
	}

	public File getDirectory() {
		return dir;
	}

	/** The cached image for an address, downloaded into the cache first when missing; null if it can't be had. */
	public Bitmap loadBitmap(String url) {
		try {
			return android.graphics.BitmapFactory.decodeFile(fetch(url).getPath());
		} catch (Exception e) {
			return null;
		}
	}

	/** The cache file of an address, downloaded first when missing. */
	File fetch(String url) throws Exception {
		File f = getFile(url);
		// An empty file counts as missing, so a zero-length leftover is fetched again.
		if (!f.exists() || f.length() == 0) {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(f);
			// The done flag deletes a partly written file when the copy fails, so a later call
			// downloads again instead of keeping a truncated image; the exception still propagates
			// to the caller.
			boolean done = false;
			try {
				IOUtils.copy(in, out);
				done = true;
			} finally {
				IOUtils.closeQuietly(out);
				IOUtils.closeQuietly(in);
				if (!done)
					f.delete();
			}
		}
		return f;
	}

	public long getTotalSize() {
		long size = 0;
		for (File f : files())
			size += f.length();
		return size;
	}

	public int getFileCount() {
		return files().length;
	}

	/** Deletes every file of the folder and returns how many went. */
	public int deleteAll() {
		int count = 0;
		for (File f : files())
			if (f.delete())
				count++;
		return count;
	}

	private File[] files() {
		File[] list = dir.listFiles();
		// listFiles returns null for a missing or unreadable folder; the empty array keeps totals
		// and counts at zero.
		return list == null ? new File[0] : list;
	}
}
