/*
 * Runnable whose only work is calling hide on the activity's viewHelper.
 */
package app.obdevan.and.wpmusic;

/**
 * Hides the player's controls (and the system bars) when the delay set by scheduleControlsHide
 * runs out.
 */
final class VideoPlayerFLHideRunnable implements Runnable {
	final VideoPlayerFL activity;

	VideoPlayerFLHideRunnable(VideoPlayerFL activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.viewHelper.hide();
	}
}
