/*
 * Animation listener that does its work only when the animation it is attached to ends. The start
 * and repeat callbacks are left empty.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

/**
 * This listener hides the bottom bar and the navigation bar.
 * 
 */
final class HideViewAndShowBarOnEndListener implements Animation.AnimationListener {
	final VideoPlayerAutoHideTimer holder;

	HideViewAndShowBarOnEndListener(
			VideoPlayerAutoHideTimer videoPlayerAutoHideTimer) {
		holder = videoPlayerAutoHideTimer;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		// The bar leaves layout only after the animation has played.
		holder.player.bottomBar.setVisibility(View.GONE);

		// The system clears this flag on the next user interaction, so it has to be set again on
		// every hide.
		holder.player.getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
