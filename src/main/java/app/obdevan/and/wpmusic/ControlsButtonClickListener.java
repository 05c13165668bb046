/*
 * Click listener that toggles the activity's view helper each time its view is clicked; toggle()
 * decides the resulting state.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final  class ControlsButtonClickListener implements View.OnClickListener {
	final VideoPlayerFL activity;

	ControlsButtonClickListener(VideoPlayerFL videoPlayerFL) {
		super();
		activity = videoPlayerFL;
	}

	@Override
	public final void onClick(View v) {
		
		
		activity.viewHelper.toggle();
		
	}
}
