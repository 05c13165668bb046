/*
 * Animation listener that acts only at the end, restarting home.volumeTimer from its full period
 * by cancelling it first.
 */
package app.obdevan.and.wpmusic;

import android.view.animation.Animation;

/**
 * Starts the hide countdown once the volume bar has slid in.
 */
final class VolumeAnimationListener2 implements Animation.AnimationListener {
	final MainHome home;

	VolumeAnimationListener2(MainHome home) {
		this.home = home;
	}

	public final void onAnimationStart(Animation a) {}

	public final void onAnimationRepeat(Animation a) {}

	public final void onAnimationEnd(Animation a) {
		home.volumeTimer.cancel();
		home.volumeTimer.start();
	}
}
