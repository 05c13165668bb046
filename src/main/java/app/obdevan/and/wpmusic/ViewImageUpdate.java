/*
 * Runs on the loader's handler thread and applies a loaded bitmap to the view as a rounded
 * drawable.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

final class ViewImageUpdate implements Runnable {
    private final Bitmap bitmap;
	final ViewLoadTask task;
    
    ViewImageUpdate(ViewLoadTask task, Bitmap result) {
        this.task = task;
        bitmap = result;
    }

	@Override
	public final void run() {
		// Rechecks the album id because the view may be rebound between posting and running.
		if (task.view.albumId == task.position.intValue()) {
            task.view.setText(null);
            task.view.setBackgroundDrawable(new RoundedBitmapDrawable(
                    bitmap, 
                    task.owner.fallbackSize));
        }
    }

}
