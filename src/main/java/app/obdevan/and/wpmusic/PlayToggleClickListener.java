/*
 * A ServiceActionClickListener that sends the playback service the "togglepause" action.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;

final class PlayToggleClickListener extends ServiceActionClickListener {
	PlayToggleClickListener(Activity activity) {
		super(activity, "togglepause");
	}
}
