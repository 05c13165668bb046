/*
 * Closes the MiniLauncher it was given whenever the view it is attached to is clicked.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final MiniLauncher launcher;

	BackClickListener(MiniLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onClick(View v) {
		launcher.close();
	}
}
