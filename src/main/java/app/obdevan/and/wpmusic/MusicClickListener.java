/*
 * A LaunchClickListener whose target activity is always Main.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;

final class MusicClickListener extends LaunchClickListener {
	MusicClickListener(Activity activity) {
		super(activity, Main.class);
	}
}
