/*
 * Loads square artwork for arbitrary key objects into view backgrounds, using String.valueOf(key)
 * both as the file-cache name and as the download URL. setArtwork tags the view with the key and
 * shows a cached bitmap at once. Otherwise it paints placeholderColor and submits an ObjectArtTask
 * to a thread pool, which calls fetchBitmap to read the cache file and download on a miss. Results
 * go to bitmapCache and are posted through handler, which is bound to the thread that builds the
 * loader, so that is where the updates run.
 */
package app.obdevan.and.wpmusic;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public final class ObjectArtLoader {

	private ArtFileLocator fileCache;
	android.support.v4.util.LruCache bitmapCache;
	private ThreadPoolExecutor executor;
	Handler handler;
	private int artSize;
	int minThreads = 1;
	int placeholderColor = ThemeColors.darkText;
	int thumbnailSize = 16;
	boolean ditherEnabled = true;
	private static int cpuCount = Runtime.getRuntime().availableProcessors();
	private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

	public ObjectArtLoader(Context context, int artSize) {
		this.artSize = artSize;
		handler = new Handler();
		int minThrds = cpuCount;
		int maxThrds = cpuCount;
		// Core and maximum are both the processor count; the priority queue orders waiting tasks
		// by ObjectArtTask.compareTo, newest first, and since it is unbounded it never forces
		// extra threads.
		executor = new ThreadPoolExecutor(minThrds, maxThrds, 1L, keepAliveUnit, new PriorityBlockingQueue(), Executors.defaultThreadFactory());

		boolean hasApiKitKat = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
		int memClass = activityManager.getMemoryClass();
		// An eighth of the memory class in bytes; a 128 MB class gives 16,777,216 bytes.
		bitmapCache = new ObjectArtLruCache(this, (memClass * 1024 * 1024) / 8, hasApiKitKat);
		context.getApplicationContext();
		fileCache = new ArtFileLocator(true);
	}

	public final void shutdown() {
		// Interrupts running tasks and discards queued ones; every field is then nulled, so the
		// loader cannot be reused.
		executor.shutdownNow();
		executor = null;
		fileCache = null;
		handler.removeCallbacks(null);
		handler = null;
		bitmapCache.evictAll();
		bitmapCache = null;
	}

	final void clearCache() {
		bitmapCache.evictAll();
	}

	public final void setArtwork(Object object, View view) {
		// The tag marks the view's current key, and tasks compare against it by identity to drop
		// results for rebound views.
		view.setTag(object);
		if (object != null) {
			Bitmap artwork = (Bitmap) bitmapCache.get(object);
			if (artwork != null) {
				view.setBackgroundDrawable(new BitmapDrawable(artwork));
				return;
			}
			view.setBackgroundColor(placeholderColor);
			ObjectArtTask task = new ObjectArtTask(this, object, view);
			executor.execute(task);
		} else {
			view.setBackgroundColor(placeholderColor);
		}
	}


	final Bitmap fetchBitmap(Object object) {
		Bitmap artwork = null;
		String data;
		File cacheFile;
		try {
			data = String.valueOf(object);
			cacheFile = fileCache.getFile(data);
			// A null result means there is no usable cache file, so the code falls through to the
			// download.
			artwork = MediaUtils.createSquareBitmap(cacheFile, artSize, minThreads);
			if (artwork != null)
				return artwork;
		} 
		catch (Exception ex) {
			// A failure before any download gives a placeholder only when ditherEnabled is true,
			// and no download is tried.
			if (ditherEnabled) {
			    artwork = Bitmap.createBitmap(artSize, artSize, Bitmap.Config.RGB_565);
			    Canvas canvas = new Canvas(artwork);
			    canvas.drawColor(placeholderColor);
			    return artwork;
			}
			return null;
		}
		try {
			// The key's string form must be a URL; a bad one throws, and the method returns the
			// null artwork.
			URL streamUrl = new URL(data);
			HttpURLConnection connection = (HttpURLConnection) streamUrl.openConnection();
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			InputStream inStream = connection.getInputStream();
			FileOutputStream outStream = new FileOutputStream(cacheFile);
			MediaUtils.copyStream(inStream, outStream);
			IOUtils.closeQuietly(outStream);
			IOUtils.closeQuietly(inStream);
			// The newly written file is decoded the same way as a cache hit.
			artwork = MediaUtils.createSquareBitmap(cacheFile, artSize, minThreads);
		} 
		catch (Exception ex) {
		}
		return artwork;
	}


}
