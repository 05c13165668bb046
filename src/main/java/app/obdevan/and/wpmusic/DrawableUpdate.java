/*
 * UI-thread step that ArtWorker schedules through runOnUiThread to show a loaded bitmap in an
 * ImageSwitcher.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageSwitcher;

final class DrawableUpdate implements Runnable {
    final ArtLoader owner;
    private final Bitmap bitmap;
    private final ImageSwitcher switcher;
    
    DrawableUpdate(ArtLoader owner, Bitmap result, ImageSwitcher flipper) {
        this.owner = owner;
        bitmap = result;
        switcher = flipper;
    }

    @Override
    public final void run() {
        try {
            if (bitmap != null) {
                switcher.setImageDrawable(new BitmapDrawable(
                        owner.resources, 
                        bitmap));
            } else {
                // A null result, meaning the art was not found or the load failed, clears the
                // switcher instead of leaving the previous album's image.
                switcher.setImageDrawable(null);
            }
                
        }catch(Exception e) {}
    }

}
