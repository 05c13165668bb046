/*
 * Sends every touch on its view to VideoPodcastPlayer.handleTouch and returns true, which consumes
 * the event so the view's own click handling never sees it.
 */
package app.obdevan.and.wpmusic;

import android.view.MotionEvent;
import android.view.View;

final class PodcastTouchListener implements View.OnTouchListener {
	final VideoPodcastPlayer activity;

	PodcastTouchListener(VideoPodcastPlayer videoPodcastPlayer) {
		activity = videoPodcastPlayer;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		VideoPodcastPlayer.handleTouch(activity, event);
		return true;
	}
}
