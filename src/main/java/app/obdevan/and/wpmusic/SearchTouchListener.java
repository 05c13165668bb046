/*
 * Gives the search button a pressed look. On release or cancel it goes back to a faint white
 * background with dim text, and on any other touch action it takes the translucent accent colour
 * with the default text colour.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class SearchTouchListener implements OnTouchListener {
	final RadioStationSearchPicker picker;
	SearchTouchListener(final RadioStationSearchPicker picker) { this.picker = picker; }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			picker.searchButton.setBackgroundColor(Color.parseColor("#22ffffff"));
			picker.searchButton.setTextColor(ThemeColors.dimWhite);
			break;
		default:
			picker.searchButton.setBackgroundColor(ThemeColors.getTranslucentAccent());
			picker.searchButton.setTextColor(ThemeColors.defaultTextColor);
			break;
		}
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}
}
