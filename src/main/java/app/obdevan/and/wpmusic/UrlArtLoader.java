/*
 * Loads artwork from URLs into view backgrounds using a memory LRU, a file cache keyed by URL, and
 * a thread pool. setArtworkUrl tags the view with the URL string and shows a cached bitmap at
 * once. Otherwise it paints ThemeColors.darkText and queues a UrlArtTask. Tasks run newest first,
 * call fetchBitmap, cache the result and post it through handler, which runs on the thread that
 * built the loader.
 */
package app.obdevan.and.wpmusic;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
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

public final class UrlArtLoader {

	private ArtFileLocator fileCache;
	android.support.v4.util.LruCache bitmapCache;
	private ThreadPoolExecutor executor;
	Handler handler;
	private int artSize;
	int minThreads = 1;
	int maxThreads = 32;
	boolean ditherEnabled = true;
	private static int cpuCount = Runtime.getRuntime().availableProcessors();
	private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

	public UrlArtLoader(Context context, int artSize) {
		this.artSize = artSize;
		handler = new Handler();
		int minThrds = cpuCount;
		int maxThrds = cpuCount;
		// Core and maximum pool size are both the processor count, and the unbounded priority
		// queue holds the remaining tasks.
		executor = new ThreadPoolExecutor(minThrds, maxThrds, 1L, keepAliveUnit, new PriorityBlockingQueue(), Executors.defaultThreadFactory());

		boolean hasApiKitKat = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
		int memClass = activityManager.getMemoryClass();
		// An eighth of the memory class in bytes; a 64 MB class gives 8,388,608.
		bitmapCache = new UrlArtLruCache(this, (memClass * 1024 * 1024) / 8, hasApiKitKat);
		context.getApplicationContext();
		fileCache = new ArtFileLocator(true);
	}

	/**
	 * After shutdown every field is null, so the loader cannot be reused.
	 */
	public final void shutdown() {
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

	public final void setArtworkUrl(String url, View view) {
		// This exact String instance becomes the tag; UrlArtTask and UrlArtUiUpdate compare with
		// ==, so rebinding even to an equal but distinct string drops older results.
		view.setTag(url);
		if (url != null) {
			Bitmap artwork = (Bitmap) bitmapCache.get(url);
			
			if (artwork != null) {
				view.setBackgroundDrawable(new ArtDrawable(artwork));
				return;
			}
			view.setBackgroundColor(ThemeColors.darkText);
			UrlArtTask task = new UrlArtTask(this, url, view);
			executor.execute(task);
		} else {
			view.setBackgroundColor(ThemeColors.darkText);
		}
	}


	final Bitmap fetchBitmap(String url) {
		Bitmap artwork;
		try {
			File cacheFile = fileCache.getFile(url);
			// Reads the file cached under this URL with sample size 1; null means there is no
			// usable file, so the image is downloaded into that file and decoded again.
			artwork = MediaUtils.decodeSampledBitmap(cacheFile, artSize, 1);
			if (artwork == null) {
				URL streamUrl = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) streamUrl.openConnection();
				connection.setConnectTimeout(8000);
				connection.setReadTimeout(8000);
				InputStream inStream = connection.getInputStream();
				FileOutputStream outStream = new FileOutputStream(cacheFile);
				MediaUtils.copyStream(inStream, outStream);
				IOUtils.closeQuietly(outStream);
				IOUtils.closeQuietly(inStream);
				artwork = MediaUtils.decodeSampledBitmap(cacheFile, artSize, 1);
			}
		} catch (Exception ex) {
			// Any failure, network or decode, yields null, and the view keeps its background
			// color.
			artwork = null;
		}
		return artwork;
	}


}
