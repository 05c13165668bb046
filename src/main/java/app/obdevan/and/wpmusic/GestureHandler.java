/*
 * Passes touch events to a GestureDetector and turns mostly horizontal flings into 30-second seeks
 * on the podcast player's playback service; release drops both references so later touches and
 * flings do nothing.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** A horizontal fling on the podcast player skips 30 seconds forward or back. */
final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	private PodcastActivity activity;
	private GestureDetector detector;

	GestureHandler(PodcastActivity activity, Context context) {
		this.activity = activity;
		detector = new GestureDetector(context, this);
	}

	final void handleTouch(MotionEvent event) {
		if (detector != null)
			detector.onTouchEvent(event);
	}

	final void release() {
		detector = null;
		activity = null;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
		PlaybackService service = activity == null ? null : activity.playbackService;
		// A fling counts only when its horizontal speed is at least twice its vertical speed; for
		// example, vx 1000 with vy 600 is ignored because 1000 < 1200.
		if (service == null || Math.abs(vx) < 2 * Math.abs(vy))
			return false;
		// A leftward fling (negative vx) adds 30000 ms and a rightward one subtracts it, clamped
		// at 0, so a position of 12000 flung right seeks to 0.
		service.seekTo(Math.max(0, service.getPosition() + (vx < 0 ? 30000 : -30000)));
		return true;
	}
}
