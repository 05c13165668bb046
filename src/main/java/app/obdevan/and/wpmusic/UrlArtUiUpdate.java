/*
 * Applies a fetched bitmap on the handler's thread, checking the tag again because the view may
 * have been rebound between posting and running.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

final class UrlArtUiUpdate implements Runnable {
	    final UrlArtTask task;
	    private final Bitmap bitmap;

	    UrlArtUiUpdate(UrlArtTask artTask, Bitmap bmp) {
	        task = artTask;
	        bitmap = bmp;
	    }

	    @Override
	    public final void run() {
	        if (task.url == task.view.getTag())
	            task.view.setBackgroundDrawable(new ArtDrawable(bitmap));
	    }
}
