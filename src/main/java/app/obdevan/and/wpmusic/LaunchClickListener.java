/*
 * Generic tap handler that starts the given activity class from the given activity with no extras
 * or flags; subclasses fix the class.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens one of the app's screens, named by its class, from a home or launcher choice.
 */
class LaunchClickListener implements View.OnClickListener {
	final Activity activity;
	private final Class<? extends Activity> screen;

	LaunchClickListener(Activity activity, Class<? extends Activity> screen) {
		this.activity = activity;
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, screen));
	}
}
