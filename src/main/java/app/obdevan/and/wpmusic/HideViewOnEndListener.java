/*
 * Animation listener that sets the player's top bar to GONE once its attached animation ends. The
 * start and repeat callbacks do nothing.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

final class HideViewOnEndListener implements Animation.AnimationListener {
	final VideoPlayerAutoHideTimer holder;

	HideViewOnEndListener(
			VideoPlayerAutoHideTimer videoPlayerAutoHideTimer) {
		holder = videoPlayerAutoHideTimer;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		holder.player.topBar.setVisibility(View.GONE);
		

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
