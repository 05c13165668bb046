/*
 * Reacts to the view helper's visibility changes by sliding the bottom control bar into place or
 * down out of view. Each time the controls become visible, it restarts the default auto-hide.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.and.wpmusic.util.OnVisibilityChangeListener;

final class ControlsVisibilityListener implements OnVisibilityChangeListener {
	final VideoPlayerFL activity;

	ControlsVisibilityListener(VideoPlayerFL videoPlayerFL) {
		super();
		activity = videoPlayerFL;
	}

	@Override
	public final void onVisibilityChange(boolean visible) {
		// Bar height and animation time are read on first use and cached on the activity, with 0
		// meaning not yet known. BottomBarSlideRunnable reads the same cached values.
		if (activity.pendingFlag == 0)
			activity.pendingFlag = activity.bottomControlBar.getHeight();
		if (activity.pendingCount == 0)
			activity.pendingCount = activity.getResources().getInteger(
					android.R.integer.config_shortAnimTime);

		// Visible slides to translation 0. Hidden slides down by the cached height, e.g. 120 px
		// for a 120 px tall bar.
		activity.bottomControlBar.animate()
				.translationY(visible ? 0 : activity.pendingFlag)
				.setDuration(activity.pendingCount);

		if (visible) {
			VideoPlayerFL.scheduleDefaultHide(activity);
		}
	}
}
