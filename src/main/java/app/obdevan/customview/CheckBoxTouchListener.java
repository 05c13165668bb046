/*
 * Touch listener that sets the box's filled flag for any action except up or cancel and redraws
 * it; returning false leaves the box's own handling in place.
 */
package app.obdevan.customview;

import android.view.MotionEvent;
import android.view.View;

/** Fills a CheckBoxButton while it is pressed. */
final class CheckBoxTouchListener implements View.OnTouchListener {
	private final CheckBoxButton box;

	CheckBoxTouchListener(CheckBoxButton box) {
		this.box = box;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int a = event.getAction();
		box.filled = a != MotionEvent.ACTION_UP && a != MotionEvent.ACTION_CANCEL;
		box.invalidate();
		return false;
	}
}
