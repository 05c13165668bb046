package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens one of the app's screens, named by its class, from a home or launcher choice.
 */
class LaunchClickListener implements View.OnClickListener {
	final Activity activity;
	private final String screen;

	LaunchClickListener(Activity activity, String screen) {
		this.activity = activity;
		this.screen = "app.obdevan.and.wpmusic." + screen;
	}

	LaunchClickListener(Activity activity, Class<? extends Activity> screen) {
		this.activity = activity;
		this.screen = screen.getName();
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent().setClassName(activity, screen));
	}
}
