/*
 * An image request first checks an in-memory LruCache, then runs on a two-thread pool that decodes
 * a cached file or downloads it, and posts the bitmap back to the main thread. Views are matched
 * by tag, so a recycled view never shows an older request's image. pause and release both cancel
 * work, but only pause leaves the helper usable.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads podcast artwork from URLs into image views, through a memory and a disk cache. */
public final class ActivityHelper {
	private final File dir;
	/**
	 * There is no sizeOf override, so the limit counts entries and at most 24 bitmaps are kept.
	 */
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(24);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService executor = Executors.newFixedThreadPool(2);

	public ActivityHelper(Context context) {
		dir = new File(context.getApplicationContext().getCacheDir(), "podcastart");
		dir.mkdirs();
	}

	/** Shows the image of url in view once loaded, unless the view's tag changed meanwhile. */
	public void loadImage(final String url, final ImageView view, final int size, final int sampleSize) {
		// The key is the url followed by the size, so one address requested at two sizes gives two
		// entries.
		final Bitmap cached = memory.get(url + size);
		if (cached != null) {
			view.setTag(url);
			view.setImageBitmap(cached);
			return;
		}
		view.setTag(url);
		executor.execute(new Runnable() {
			public void run() {
				// The disk file is named by the url's hash and is shared by all sizes; each size
				// is decoded from it.
				final File file = new File(dir, String.valueOf(url.hashCode()));
				Bitmap b = MediaUtils.decodeSampledBitmap(file, size, sampleSize);
				if (b == null) {
					// Runs only when decoding gives nothing; a failed download ends the request
					// with no image shown.
					try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
						MediaUtils.copyStream(in, out);
					} catch (Exception e) {
						return;
					}
					b = MediaUtils.decodeSampledBitmap(file, size, sampleSize);
				}
				if (b == null)
					return;
				memory.put(url + size, b);
				final Bitmap bitmap = b;
				handler.post(new Runnable() {
					public void run() {
						// Skips the update when the view was re-tagged for another url during the
						// load.
						if (url.equals(view.getTag()))
							view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/** Drops the loads still waiting; later loadImage calls start new ones. */
	public void pause() {
		// shutdownNow interrupts running loads and discards queued ones; the fresh pool keeps
		// loadImage working.
		executor.shutdownNow();
		executor = Executors.newFixedThreadPool(2);
	}

	public void release() {
		// No new pool is made, so the executor rejects any loadImage call after release; this must
		// be the last call.
		executor.shutdownNow();
		memory.evictAll();
	}
}
