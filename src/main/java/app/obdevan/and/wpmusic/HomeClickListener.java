/*
 * Starts the home screen with FLAG_ACTIVITY_CLEAR_TOP, so an existing home instance in the task
 * comes forward and the activities above it are finished.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

/**
 * Leaves the launcher overlay for the home panorama, closing screens stacked above it.
 */
final class HomeClickListener implements View.OnClickListener {
	final MiniLauncher launcher;

	HomeClickListener(MiniLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onClick(View v) {
		launcher.startActivity(new Intent(launcher, MainHome.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
