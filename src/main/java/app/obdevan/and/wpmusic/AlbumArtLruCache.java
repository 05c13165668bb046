/*
 * Measures each cached bitmap in bytes, so the LRU limit passed in is a byte budget: from KitKat
 * on it counts the allocated buffer, otherwise getByteCount.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

final class AlbumArtLruCache extends android.support.v4.util.LruCache {
    final AlbumArtLoader3 owner;
    private final boolean useAllocationSize;

    AlbumArtLruCache(AlbumArtLoader3 artLoader, int maxMem, boolean useAllocSize) {
        super(maxMem);
        owner = artLoader;
        useAllocationSize = useAllocSize;
    }

    @Override
    protected final int sizeOf(Object key, Object obj) {
        Bitmap bmp = (Bitmap) obj;
        if (useAllocationSize)
            return bmp.getAllocationByteCount();
        return bmp.getByteCount();
    }
}
