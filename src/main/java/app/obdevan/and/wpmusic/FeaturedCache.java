/*
 * An LruCache of bitmaps keyed by image address, holding at most 16 entries.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.util.LruCache;

/** A free-music screen's in-memory image cache, keyed by image address. */
final class FeaturedCache extends LruCache<String, Bitmap> {
	FeaturedCache() {
		// With the default entry size of one, the limit counts bitmaps, not bytes; the least
		// recently used one is evicted first.
		super(16);
	}
}
