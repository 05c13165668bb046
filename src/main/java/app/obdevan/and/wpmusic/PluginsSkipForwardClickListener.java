/*
 * Next-track control for the plugin screens. Each tap starts PlaybackService with the command as
 * an action, so no bound service is needed.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Sends the "next" command to PlaybackService. */
final class PluginsSkipForwardClickListener implements View.OnClickListener {
	final Activity activity;

	PluginsSkipForwardClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startService(new Intent(activity, PlaybackService.class).setAction("app.obdevan.and.wpmusic.next"));
	}
}
