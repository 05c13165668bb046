/*
 * On a finger down, hides the activity's top control bar at once if it is visible, cancelling any
 * running animation on it.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the blank area puts the volume bar away at once.
 */
final class BlankTouchListener implements View.OnTouchListener {
	final Activity activity;

	BlankTouchListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		View bar = activity.findViewById(R.id.topcontrolbar);
		if (event.getAction() == MotionEvent.ACTION_DOWN && bar != null && bar.getVisibility() == View.VISIBLE) {
			bar.clearAnimation();
			bar.setVisibility(View.GONE);
		}
		// Returns false so the touch still reaches the view's other handling.
		return false;
	}
}
