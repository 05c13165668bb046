/*
 * Animation listener that starts the VideoPlayerFL volumeHideTask when its animation ends, so the
 * task begins only after the animation has finished.
 */
package app.obdevan.and.wpmusic;

import android.view.animation.Animation;

final class VideoPlayerFLAnimEndListener implements Animation.AnimationListener {

	VideoPlayerFLAnimEndListener(VideoPlayerFL videoPlayerFL) {
		super();
		activity = videoPlayerFL;
	}

	final VideoPlayerFL activity;

	@Override
	public final void onAnimationEnd(final Animation arg0) {
		activity.volumeHideTask.start();
	}

	@Override
	public final void onAnimationRepeat(final Animation arg0) {

	}

	@Override
	public final void onAnimationStart(final Animation arg0) {
		
	}
}
