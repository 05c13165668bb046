/*
 * Click handler that opens MoreActivity from the given activity through LaunchClickListener.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;

final class ChartsClickListener extends LaunchClickListener {
	ChartsClickListener(Activity activity) {
		super(activity, MoreActivity.class);
	}
}
