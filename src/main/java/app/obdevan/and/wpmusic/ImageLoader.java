/*
 * Loads square bitmaps for views by key, trying a memory LRU cache first, then a disk copy per
 * URL, and downloading over the network as a last resort. loadImage runs on the caller's thread:
 * it tags the view and shows a cache hit at once, or else queues an ImageLoadTask on a fixed
 * thread pool. That task calls fetchBitmap, caches the result and posts an ImageResultRunnable
 * through the handler. release tears all of this down, and after it the loader cannot be used.
 */
package app.obdevan.and.wpmusic;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public final class ImageLoader
{

	private final int keepAlive;
	final ImageGridActivity gallery;   
	private int processorCount;

	private final TimeUnit timeUnit;

	/**
	 * Shared by the pool threads and the main thread, and keyed by the same object that is set as
	 * the view tag.
	 */
	android.support.v4.util.LruCache memoryCache;

	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the loader.
	 */
	Handler handler;

	private ThreadPoolExecutor executor;

	private ArtFileLocator diskCache;

	/**
	 * Set from the platform version in the constructor and read by BitmapLruCache to choose how to
	 * measure a bitmap.
	 */
	boolean hasByteCount;

	boolean hasAllocationByteCount;

	public ImageLoader(ImageGridActivity gallery)
	{
		this.gallery = gallery;
		this.hasByteCount = false;
		this.hasAllocationByteCount = false;

		this.processorCount = 
				Runtime.getRuntime().availableProcessors();
		this.keepAlive = 1;
		this.timeUnit = TimeUnit.SECONDS;
		handler = new Handler();

		// Core and maximum pool size are both processorCount. Once every thread is busy, requests
		// wait in this priority queue, ordered newest first by ImageLoadTask.compareTo.
		BlockingQueue<Runnable> workers = new PriorityBlockingQueue<Runnable>();
		ThreadFactory thread = Executors.defaultThreadFactory();
		executor = new ThreadPoolExecutor(
				processorCount,
				processorCount, keepAlive, 
				timeUnit,
				workers,
				thread);
		hasByteCount = 
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		hasAllocationByteCount = 
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		ActivityManager manager = (ActivityManager)gallery.getSystemService(Context.ACTIVITY_SERVICE);
		int mem = manager.getMemoryClass();
		// The cache budget is an eighth of the app's memory class in bytes, so a 64 MB class gives
		// 1048576 x 64 / 8 = 8388608 bytes.
		final int cacheSize = 1048576 * mem / 8;
		this.memoryCache = new BitmapLruCache(this, cacheSize);
		gallery.getApplicationContext();
			this.diskCache = new ArtFileLocator(false);
	}

	public final void release()
	{
		// shutdownNow interrupts running tasks and drops queued ones. After release, neither
		// loadImage nor fetchBitmap may be called, because the executor, disk cache and memory
		// cache are all null.
		this.executor.shutdownNow();
		this.executor = null;
		this.diskCache = null;
		handler.removeCallbacks(null);
		handler = null;
		this.memoryCache.evictAll();
		this.memoryCache = null;
	}

	final void clearMemoryCache()
	{
		this.memoryCache.evictAll();
	}

	public final void loadImage(final Object albumId,
			final View view)
	{
			// The tag is set first, even for a null key, so tasks already queued for this view see
			// the change and skip it.
			view.setTag(albumId);
			if (albumId != null)
			{
					
				final Bitmap mSource = (Bitmap) this.memoryCache.get(albumId);
				if (mSource != null)
				{	
					view.setBackgroundDrawable(new ArtDrawable(mSource));
				}else
				{
					// The dark theme colour fills the tile while the bitmap loads.
					view.setBackgroundColor(ThemeColors.darkText);
					 ImageLoadTask task = new ImageLoadTask(this, albumId, view);
						this.executor.execute(task);
				}
				} else
				{
					view.setBackgroundColor(ThemeColors.darkText);
				}
	}

	/**
	 * Runs on a pool thread. It decodes the disk copy for the URL if one decodes, and otherwise
	 * downloads the URL into that file and decodes it. Either way the result is scaled to an
	 * imageSize square, and null is returned on any failure.
	 */
	final Bitmap fetchBitmap(final Object tag)
	{
		String uri = String.valueOf(tag);
		Bitmap bitmap = null;
		Bitmap decodedBitmap = null;
		try
		{
			File f = this.diskCache.getFile(uri);
				
			// decode a cached copy, if present
			decodedBitmap = MediaUtils.decodeBitmapSafely(f,this.gallery.imageSize);
			if (decodedBitmap != null)
			{
				bitmap = Bitmap.createScaledBitmap(
							decodedBitmap,
							this.gallery.imageSize,
							this.gallery.imageSize,
							true);
				// createScaledBitmap may return the same bitmap when no scaling is needed, so the
				// decoded bitmap is recycled only when it is a different object.
				if (bitmap != decodedBitmap)
				{
					decodedBitmap.recycle();
				}
			} 
			else
			{
				URL url = new URL(uri);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// 8000 ms connect and read timeouts bound how long a download can hold a pool
				// thread.
				conn.setConnectTimeout(8000);
				conn.setReadTimeout(8000);
				InputStream istream = conn.getInputStream();
				FileOutputStream ostream = new FileOutputStream(f);
				MediaUtils.copyStream(istream, ostream);
				IOUtils.closeQuietly(ostream);
				IOUtils.closeQuietly(istream);
				decodedBitmap = MediaUtils.decodeBitmapSafely(f,this.gallery.imageSize);
				if (decodedBitmap != null)
				{
					bitmap = Bitmap.createScaledBitmap(
							decodedBitmap,
							this.gallery.imageSize,
							this.gallery.imageSize,
							true);
					if (bitmap != decodedBitmap)
					{
						decodedBitmap.recycle();
					}
				} else
				{
					bitmap = decodedBitmap;
				}
			}
		} catch (Exception e)
		{
			bitmap = null;
		}
		
		return bitmap;
	}
}
