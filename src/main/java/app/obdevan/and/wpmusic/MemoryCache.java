/*
 * A thread-safe map from any key to a SoftReference of a Bitmap. A lookup can miss because nothing
 * was put under the key, or because the collector cleared the bitmap.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/** Decoded bitmaps by key, held softly so that memory pressure can reclaim them. */
final class MemoryCache {
	private final Map<Object, SoftReference<Bitmap>> cache = new HashMap<Object, SoftReference<Bitmap>>();

	synchronized Bitmap get(Object key) {
		SoftReference<Bitmap> ref = cache.get(key);
		// A cleared reference stays in the map and reads as null, the same as a missing key.
		return ref == null ? null : ref.get();
	}

	synchronized void put(Object key, Bitmap bitmap) {
		// Putting to an existing key replaces its reference.
		cache.put(key, new SoftReference<Bitmap>(bitmap));
	}

	synchronized void clear() {
		cache.clear();
	}
}
