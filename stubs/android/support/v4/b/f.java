/*
 * Stand-in for the support library's LRU cache, which the app reaches under its obfuscated name
 * android.support.v4.b.f. It hands on to android.util.LruCache, with only the members the app
 * calls (a() evicts all, a(key) gets, a(key, value) puts) and overrides (b(value) sizes an entry).
 */
package android.support.v4.b;

import android.util.LruCache;

public class f {
	private final LruCache<Object, Object> cache;

	public f(int maxSize) {
		cache = new LruCache<Object, Object>(maxSize) {
			@Override
			protected int sizeOf(Object key, Object value) {
				return b(value);
			}
		};
	}

	/** Size of one entry in the units of maxSize; one per entry unless overridden. */
	protected int b(Object value) {
		return 1;
	}

	public final Object a(Object key) {
		return cache.get(key);
	}

	public final Object a(Object key, Object value) {
		return cache.put(key, value);
	}

	public final void a() {
		cache.evictAll();
	}
}
