package app.obdevan.and.wpmusic;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch keeps the controls shown for another 3 s. Returning false leaves the event to other handlers, such as click
 * listeners.
 */
final class VideoPlayerFLTouchListener implements View.OnTouchListener {
	final VideoPlayerFL activity;

	VideoPlayerFLTouchListener(VideoPlayerFL videoPlayerFL) {
		super();
		activity = videoPlayerFL;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		VideoPlayerFL.scheduleDefaultHide(activity);
		return false;
	}
}
