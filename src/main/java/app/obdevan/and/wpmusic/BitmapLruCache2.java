/*
 * Memory cache for AlbumArtLoader2 that weighs each bitmap by its bytes, so the max size given by
 * the loader is a byte budget.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

final class BitmapLruCache2 extends android.support.v4.util.LruCache {
	private final boolean useAllocationBytes;
	final AlbumArtLoader2 owner;
	
	BitmapLruCache2(AlbumArtLoader2 owner, final int maxSize, final boolean kitkatOrLater) {
		super(maxSize);
		this.owner = owner;
		useAllocationBytes = kitkatOrLater;
	}
	
	@Override
	protected final int sizeOf(Object key, final Object value) {
		final Bitmap bitmap = (Bitmap)value;
		// From KitKat the allocation count includes the full capacity of any reused buffer.
		return useAllocationBytes ? bitmap.getAllocationByteCount() : bitmap.getByteCount();
	}

}
