/*
 * Each time the top bar's animation ends, restarts the activity's hideTimer from its full length;
 * cancelling first drops a countdown already under way.
 */
package app.obdevan.and.wpmusic;

import android.view.animation.Animation;

/**
 * Starts the hide countdown once the top bar has slid in.
 */
final class BarAnimationListener implements Animation.AnimationListener {
	final MediaActivity activity;

	BarAnimationListener(MediaActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationStart(Animation a) {}

	public final void onAnimationRepeat(Animation a) {}

	public final void onAnimationEnd(Animation a) {
		activity.hideTimer.cancel();
		activity.hideTimer.start();
	}
}
