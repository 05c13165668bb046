/*
 * Sizes UrlArtLoader's cached bitmaps in bytes, so its limit is a byte budget: allocated buffer
 * size from KitKat on, otherwise the bitmap's pixel byte count.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

final class UrlArtLruCache extends android.support.v4.util.LruCache {
	    final UrlArtLoader owner;
	    private final boolean useAllocationSize;

	    UrlArtLruCache(UrlArtLoader loader, int id, boolean useAllocSize) {
	        super(id);
	        owner = loader;
	        useAllocationSize = useAllocSize;
	    }

	    @Override
	    protected final int sizeOf(Object key, Object id) {
	        Bitmap bmp = (Bitmap) id;
	        if (useAllocationSize)
	            return bmp.getAllocationByteCount();
	        return bmp.getByteCount();
	    }
	}
