/*
 * Play/pause control for the plugin screens. Each tap starts PlaybackService with the command as
 * an action, so it works whether or not the screen is bound.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Sends the "togglepause" command to PlaybackService. */
final class PluginsPlayClickListener implements View.OnClickListener {
	final Activity activity;

	PluginsPlayClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startService(new Intent(activity, PlaybackService.class).setAction("app.obdevan.and.wpmusic.togglepause"));
	}
}
