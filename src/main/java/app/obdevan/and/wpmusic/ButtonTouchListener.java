/*
 * Highlights the search button while it is held: every touch action except release or cancel
 * paints it in the theme accent colour. Release or cancel restores the dark grey background with
 * white text.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class ButtonTouchListener implements View.OnTouchListener {
	final PodcastSearchResultsPicker activity;

	ButtonTouchListener(final PodcastSearchResultsPicker activity) {
		this.activity = activity;
	}


	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.searchButton
					.setBackgroundColor(Color.rgb(34, 34, 34));
			activity.searchButton.setTextColor(Color.WHITE);
			break;
		default:
			activity.searchButton.setBackgroundColor(ThemeColors.accentColor);
			activity.searchButton
					.setTextColor(ThemeColors.defaultTextColor);
			break;
		}
		// Returning false leaves the event unconsumed, so the button still gets it and its click
		// still fires.
		return false;
	}
}
