/*
 * Callers set the view's tag to the address before calling displayImage; the tag is checked before
 * loading and again on the main thread before showing, so a rebound view never shows another
 * address's image. Decoded bitmaps go into a memory cache shared by all requests, and after
 * stopLoading the next displayImage builds a new pool.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows web images in list tiles: from memory, else from the soft art cache, else downloaded into
 * it, on a small thread pool. A view shows a result only while its tag is still that address.
 */
final class ImageLoader2 {
	private final MemoryCache memoryCache = new MemoryCache();
	private final ArtFileLocator fileCache = new ArtFileLocator(false);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService executor = Executors.newFixedThreadPool(3);

	ImageLoader2(Context context) {
	}

	void displayImage(final String url, final ImageView view, final int size, final int sampleSize) {
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		// Clearing first stops a recycled view from showing its previous image while this one
		// loads.
		view.setImageDrawable(null);
		if (executor == null)
			executor = Executors.newFixedThreadPool(3);
		executor.execute(new Runnable() {
			public void run() {
				// The view may have been rebound while the task waited in the queue, and then the
				// load is skipped.
				if (!url.equals(view.getTag()))
					return;
				final Bitmap bitmap = load(url, size, sampleSize);
				if (bitmap == null)
					return;
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(view.getTag()))
							view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	Bitmap load(String url, int size, int sampleSize) {
		try {
			return decode(fileCache.fetch(url), size, sampleSize);
		} catch (Exception | OutOfMemoryError e) {
			return null;
		}
	}

	/** Decodes a file at the largest power-of-two reduction that stays at least size wide. */
	static Bitmap decode(File f, int size, int sampleSize) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// This bounds pass fills only outWidth and outHeight, without allocating pixels.
		BitmapFactory.decodeFile(f.getPath(), o);
		// A sampleSize below 1 is raised to 1.
		int sample = Math.max(1, sampleSize);
		// Doubles the sample while halving again still keeps both sides at least size: 1000x800
		// with size 200 gives 500x400 (sample 2), then 250x200 (sample 4), then 125 < 200 stops,
		// so it decodes at 4 to 250x200.
		while (o.outWidth / (sample * 2) >= size && o.outHeight / (sample * 2) >= size)
			sample *= 2;
		o.inJustDecodeBounds = false;
		o.inSampleSize = sample;
		return BitmapFactory.decodeFile(f.getPath(), o);
	}

	void clearCache() {
		memoryCache.clear();
	}

	/**
	 * shutdownNow drops queued loads and tries to interrupt running ones; nulling the field lets
	 * displayImage create a fresh pool.
	 */
	void stopLoading() {
		if (executor != null)
			executor.shutdownNow();
		executor = null;
	}

	void release() {
		stopLoading();
		memoryCache.clear();
	}
}
