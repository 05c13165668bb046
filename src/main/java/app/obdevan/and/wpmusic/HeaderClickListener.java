/*
 * On a tap, the tapped image view is resized to the activity's half-screen height, laid out again,
 * and loaded with a zoomed map of the event's location.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.ImageView;

/** A tap on EventSelected's map shows the closer, screen-high map of the place. */
final class HeaderClickListener implements View.OnClickListener {
	final EventSelected activity;

	HeaderClickListener(EventSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.getLayoutParams().height = activity.halfScreenHeight;
		v.requestLayout();
		activity.imageLoader.show(EventSelected.buildZoomedMapUrl(activity, activity.eventLatLng), (ImageView) v);
	}
}
