/*
 * Creates one ImageLoader2 on first use and forwards display requests at a fixed size with sample
 * size 1, tagging each view with its address first as ImageLoader2 requires.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.widget.ImageView;

/** Web images (event maps) at one size for the event screens; ImageLoader2 fetches and caches them. */
final class ImageLoader3 {
	private final Context context;
	private final int size;
	private ImageLoader2 loader;

	ImageLoader3(Context context, int size) {
		this.context = context;
		this.size = size;
	}

	void start() {
		if (loader == null)
			loader = new ImageLoader2(context);
	}

	void prepare() {
		start();
	}

	void show(String url, ImageView view) {
		start();
		view.setTag(url);
		loader.displayImage(url, view, size, 1);
	}

	/**
	 * Pausing stops the pool but keeps the loader and its memory cache, and the next show resumes
	 * loading.
	 */
	void pause() {
		if (loader != null)
			loader.stopLoading();
	}

	void stop() {
		release();
	}

	/**
	 * Releasing discards the loader along with its cache; start or show creates a new one.
	 */
	void release() {
		if (loader != null)
			loader.release();
		loader = null;
	}
}
