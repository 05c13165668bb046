/*
 * Touch listener that restarts the activity's hide timer on every touch event while the top bar is
 * shown.
 */
package app.obdevan.and.wpmusic;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the top controls closes the top menu and keeps the bar up for a full period.
 */
final class ControlsTouchListener implements View.OnTouchListener {
	final MediaActivity activity;

	ControlsTouchListener(MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only the first finger-down closes the menu, not every move that follows.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.topMenuButton.dismiss();
		if (activity.topBarShown) {
			activity.hideTimer.cancel();
			activity.hideTimer.start();
		}
		// Returning false lets the touched view still handle the event.
		return false;
	}
}
