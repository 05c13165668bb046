/*
 * Posted to the loader's handler by SwitcherLoadTask to show its result in the switcher.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

final class SwitcherImageUpdate implements Runnable {
    private final Bitmap bitmap;
    final SwitcherLoadTask task;
	
    SwitcherImageUpdate(SwitcherLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
	
	@Override
	public final void run() {
        if (bitmap != null) {
            task.switcher.setImageDrawable(new ArtDrawable(bitmap));
        } else {
            // Without art, the switcher shows the loader's placeholder color rather than staying
            // on the old image.
            task.switcher.setImageDrawable(new ColorDrawable(task.owner.placeholderColor));
        }
		
	}

}
