/*
 * Loads one image for one view on the loader's pool thread and passes the result to the main
 * thread. The view tag is compared with the key before and after the fetch, so a view recycled for
 * another key never receives this bitmap.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

final class ImageLoadTask implements Comparable<ImageLoadTask>, Runnable
{

	final ImageLoader loader;
	private final long createdAt;

	@Override
	public int compareTo(ImageLoadTask another)
	{
			// Newer tasks compare as smaller, so the priority queue runs the most recently
			// requested image first.
			if (this.createdAt < another.createdAt)
			{
					return 1;
			}
			return -1;
	}

	volatile Object key;
	volatile View view;
	public ImageLoadTask(ImageLoader imageLoader, Object key, View view)
	{
		this.loader = imageLoader;
		this.createdAt = SystemClock.elapsedRealtime();
		this.key = key;
		this.view = view;
	}

	@Override
	public final void run()
	{
		// The comparison is by reference, against the exact object that loadImage set as the tag.
		if (this.key == this.view.getTag())
		{
			try
			{
				Bitmap source = this.loader.fetchBitmap(this.key);
				if (source != null)
				{
					// The bitmap is cached even if the view has moved on, so a later request for
					// the same key is served from memory.
					this.loader.memoryCache.put(this.key, source);

					if (this.key == this.view.getTag())
					{
						this.loader.handler.post(new ImageResultRunnable(this,source));
					}
				}
			} catch (Exception e)
			{

			}
		}
	}
}
