/*
 * Runnable that hides the activity's view helper, then slides the bottom control bar to the cached
 * offset over the cached duration that ControlsVisibilityListener stores.
 */
package app.obdevan.and.wpmusic;

final class BottomBarSlideRunnable implements Runnable {
	final VideoPlayerFL activity;

	BottomBarSlideRunnable(VideoPlayerFL videoPlayerFL) {
		super();
		activity = videoPlayerFL;
	}

	@Override
	public final void run() {
		activity.viewHelper.hide();

		activity.bottomControlBar.animate()
				.translationY(activity.pendingFlag)
				.setDuration(activity.pendingCount);
		
	}

}
