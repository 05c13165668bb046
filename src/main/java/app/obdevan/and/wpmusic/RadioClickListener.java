/*
 * Click listener that opens the radio genre screen through LaunchClickListener.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;

final class RadioClickListener extends LaunchClickListener {
	RadioClickListener(Activity activity) {
		super(activity, RadioBrowser.class);
	}
}
