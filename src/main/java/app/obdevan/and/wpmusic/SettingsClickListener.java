/*
 * A LaunchClickListener built with SettingsActivity as its target class.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;

final class SettingsClickListener extends LaunchClickListener {
	SettingsClickListener(Activity activity) {
		super(activity, SettingsActivity.class);
	}
}
