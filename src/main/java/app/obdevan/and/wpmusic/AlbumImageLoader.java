/*
 * Wraps ImageLoader2 with a fixed size and sample size 1 and tags each view with its url first;
 * pause empties the cache and stop releases the loader.
 */
package app.obdevan.and.wpmusic;

import android.widget.ImageView;

/** Loads the album screen's cover images at the screen's thumbnail width. */
final class AlbumImageLoader {
	private final ImageLoader2 loader;
	private final int size;

	AlbumImageLoader(FMA_AlbumSelected activity, int size) {
		loader = new ImageLoader2(activity.getApplicationContext());
		this.size = size;
	}

	void display(String url, ImageView view) {
		view.setTag(url);
		loader.displayImage(url, view, size, 1);
	}

	void pause() {
		loader.clearCache();
	}

	void stop() {
		loader.release();
	}
}
