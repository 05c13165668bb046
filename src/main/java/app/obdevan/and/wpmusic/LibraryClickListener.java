/*
 * LaunchClickListener that always opens Main.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;

final class LibraryClickListener extends LaunchClickListener {
	LibraryClickListener(Activity activity) {
		super(activity, Main.class);
	}
}
