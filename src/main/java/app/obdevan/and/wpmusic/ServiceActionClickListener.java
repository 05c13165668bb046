/*
 * Turns a tap into a startService call whose intent action is the given command prefixed with the
 * package name, so "next" becomes "app.obdevan.and.wpmusic.next".
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Sends a top bar button's command to PlaybackService as the action of a start intent.
 */
class ServiceActionClickListener implements View.OnClickListener {
	final Activity activity;
	private final String action;

	ServiceActionClickListener(Activity activity, String action) {
		this.activity = activity;
		this.action = "app.obdevan.and.wpmusic." + action;
	}

	@Override
	public void onClick(View v) {
		activity.startService(new Intent(activity, PlaybackService.class).setAction(action));
	}
}
