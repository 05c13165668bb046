/*
 * Sends "previous", as the action app.obdevan.and.wpmusic.previous, to PlaybackService.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;

final class SkipBackClickListener extends ServiceActionClickListener {
	SkipBackClickListener(Activity activity) {
		super(activity, "previous");
	}
}
