/*
 * Keeps the last map bitmap reachable through a static field until release clears it.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

/** The event map on show: one bitmap at a time, dropped when its screen closes. */
final class MapCache {
	private static MapCache current;
	final Bitmap map;

	MapCache(Bitmap map) {
		this.map = map;
		current = this;
	}

	static void release() {
		current = null;
	}
}
