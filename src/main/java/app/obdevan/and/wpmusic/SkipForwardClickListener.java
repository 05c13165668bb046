/*
 * Sends "next", as the action app.obdevan.and.wpmusic.next, to PlaybackService.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;

final class SkipForwardClickListener extends ServiceActionClickListener {
	SkipForwardClickListener(Activity activity) {
		super(activity, "next");
	}
}
