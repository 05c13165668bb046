/*
 * Colours the pressed view and restores the light colour on release or cancel.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/** The search button shows the accent colour while pressed. */
final class SearchButtonTouchListener implements View.OnTouchListener {
	final SKMetroAreaPicker picker;

	SearchButtonTouchListener(SKMetroAreaPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		boolean down = e.getAction() == MotionEvent.ACTION_DOWN;
		// Only down, up and cancel change the colour; move events leave it as it is.
		if (down || e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL)
			v.setBackgroundColor(down ? ThemeColors.accentColor : Color.parseColor("#aaffffff"));
		// Returning false lets the button go on handling the touch, so its click still fires.
		return false;
	}
}
