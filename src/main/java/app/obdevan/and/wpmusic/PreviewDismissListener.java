/*
 * Cleanup when the preview dialog is dismissed: stops the video, removes its pending callbacks and
 * cancels the PreviewTimer so it stops restarting itself.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.widget.VideoView;

final class PreviewDismissListener implements DialogInterface.OnDismissListener {

	final EpisodeLongClickListener owner;
	private final VideoView video;
	private final PreviewTimer timer;
	PreviewDismissListener(EpisodeLongClickListener ownerRef,
			final VideoView video, final PreviewTimer timer) {
		owner = ownerRef;
		this.video = video;
		this.timer = timer;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Mirrors PreviewCancelListener; any exception during cleanup is swallowed.
		try {
			video
					.stopPlayback();
			video
					.removeCallbacks(null);
			timer
					.cancel();
		} catch (Exception ex) {

		}
	}
}
