/*
 * When its animation ends, it takes the podcast bottom control bar out of layout and sets the
 * hide-navigation flag on the window's decor view. Start and repeat callbacks are empty.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

final class PodcastHideAndShowBarListener implements Animation.AnimationListener {

	final VideoPodcastPlayer activity;

	PodcastHideAndShowBarListener(VideoPodcastPlayer videoPodcastPlayer) {
		activity = videoPodcastPlayer;
	}

	@Override
	public final void onAnimationEnd(final Animation anim) {

		activity.bottomControlBar.setVisibility(View.GONE);

		// The system drops this flag on the next touch, so it is set again each time this
		// animation ends.
		activity.getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public final void onAnimationStart(final Animation animation) {

	}
}
