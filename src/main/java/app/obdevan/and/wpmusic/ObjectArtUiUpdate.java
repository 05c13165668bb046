/*
 * Runs on the UI thread with a bitmap an ObjectArtTask decoded, and sets it as the view's
 * background only while the view still belongs to that task.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class ObjectArtUiUpdate implements Runnable {
	/**
	 * The key is compared with the view's tag by reference, so the task must hold the very object
	 * set as the tag.
	 */
	final ObjectArtTask task;
	private final Bitmap bitmap;

	ObjectArtUiUpdate(ObjectArtTask artTask, Bitmap bmp) {
		task = artTask;
		bitmap = bmp;
	}

	@Override
	public final void run() {
		// Checked again on the UI thread, since the view may have been bound to another key.
		if (task.key == task.view.getTag())
			task.view.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}
}
