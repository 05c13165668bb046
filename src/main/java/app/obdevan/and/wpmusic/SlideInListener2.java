/*
 * Sets activity.dotsView to INVISIBLE when the animation ends. INVISIBLE rather than GONE keeps
 * the dots' layout space, so nearby views do not shift. The start and repeat callbacks do nothing.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

/** The dots stay hidden once they have slid down. */
final class SlideInListener2 implements Animation.AnimationListener {
	final PodcastLinkSelected activity;

	SlideInListener2(PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.dotsView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
