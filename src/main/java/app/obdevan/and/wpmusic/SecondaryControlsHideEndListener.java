/*
 * End listener created by SecondaryControlsHideTimer. When the timer's slide-up animation
 * finishes, it sets the top control bar to GONE through the timer's activity reference.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

final class SecondaryControlsHideEndListener implements
		Animation.AnimationListener {

	final SecondaryControlsHideTimer timer;

	SecondaryControlsHideEndListener(
			SecondaryControlsHideTimer secondaryControlsHideTimer) {

		timer = secondaryControlsHideTimer;
	}

	@Override
	public final void onAnimationEnd(final Animation anim) {
		
		
		timer.activity.topControlBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public final void onAnimationStart(final Animation animation) {

	}
}
