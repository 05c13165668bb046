/*
 * Runs on the loader's handler thread. It hides the gallery's progress indicator and shows a
 * fetched bitmap, blurred, as the view background.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

final class ImageResultRunnable implements Runnable
{
	final ImageLoadTask task;

	private final Bitmap bitmap;

	ImageResultRunnable(final ImageLoadTask task, Bitmap bitmap)
	{
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public final void run()
	{
		task.loader.gallery.progress.hide();
		
		// The view may have been rebound after the task posted, so the tag is checked again before
		// drawing.
		if (this.task.key == this.task.view.getTag())
		{
			task.view.setBackgroundDrawable(
					new BlurDrawable(bitmap));
		}
	}
}
