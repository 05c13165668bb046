/*
 * Static wrapper that passes a view tree to MediaUtils.recycleView.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

/** Frees the drawables of a screen's view tree when it is destroyed. */
public final class ViewCleanup {
	public static void release(View view) {
		MediaUtils.recycleView(view);
	}
}
