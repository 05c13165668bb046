/*
 * Runs on the UI thread to apply a load result: a BlurDrawable built with thumbnailSize when a
 * bitmap arrived, or placeholderColor when loading gave null.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.view.View;

final class ArtworkApplier implements Runnable {
	    final AlbumArtLoader3 owner;
	    private final Bitmap bitmap;
	    private final View view;

	    ArtworkApplier(AlbumArtLoader3 artLoader, Bitmap bmp, View v) {
	        owner = artLoader;
	        bitmap = bmp;
	        view = v;
	    }

	    @Override
	    public final void run() {
	        if (bitmap != null)
	            view.setBackgroundDrawable(new BlurDrawable(bitmap, owner.thumbnailSize));
	        else
	            view.setBackgroundColor(owner.placeholderColor);
	    }
	}
