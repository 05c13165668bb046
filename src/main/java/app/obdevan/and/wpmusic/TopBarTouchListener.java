/*
 * Restarts the hide countdown on each touch of the bar's controls while the volume bar is showing.
 */
package app.obdevan.and.wpmusic;

import android.view.MotionEvent;
import android.view.View;

/**
 * While the volume bar is used, touching its controls keeps it up for a full period again.
 */
final class TopBarTouchListener implements View.OnTouchListener {
	final MainHome home;

	TopBarTouchListener(MainHome home) {
		this.home = home;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (home.volumeVisible) {
			// Cancelling first makes start count the full period again rather than continue the
			// old one.
			home.volumeTimer.cancel();
			home.volumeTimer.start();
		}
		// Returning false leaves the event to the touched view, so its own click handling still
		// works.
		return false;
	}
}
