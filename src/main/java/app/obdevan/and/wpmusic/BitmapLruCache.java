/*
 * Measures each cached bitmap in bytes, using the byte-count method that the loader's platform
 * flags say is available.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

	final class BitmapLruCache extends
			android.support.v4.util.LruCache
	{
		final ImageLoader loader;

		BitmapLruCache(ImageLoader loader, int maxSize)
		{
			super(maxSize);
			this.loader = loader;
		}

		@Override
		protected int sizeOf(Object key, Object value)
		{
			int size = 0;
			final Bitmap source = (Bitmap) value;
			if (this.loader.hasByteCount)
			{
				if (this.loader.hasAllocationByteCount)
				{
					size = source.getAllocationByteCount();
				} else
				{
					size = source.getByteCount();
				}
			} else
			{
				// Fallback for older platforms: row bytes times height, for example 800 x 200 =
				// 160000 bytes for a 200 x 200 ARGB_8888 bitmap.
				size = source.getRowBytes() * source.getHeight();
			}

			return size;
		}
	}
