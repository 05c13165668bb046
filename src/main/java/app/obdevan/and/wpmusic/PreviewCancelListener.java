/*
 * Cleanup when the preview dialog is cancelled: stops the video, drops its pending callbacks and
 * cancels the progress timer, which would otherwise keep restarting.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.widget.VideoView;

final class PreviewCancelListener implements DialogInterface.OnCancelListener {

	final EpisodeLongClickListener owner;
	private final VideoView video;
	private final PreviewTimer timer;
	PreviewCancelListener(EpisodeLongClickListener ownerRef,
			final VideoView video, final PreviewTimer timer) {
		owner = ownerRef;
		this.video = video;
		this.timer = timer;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Same steps as PreviewDismissListener; any failure is ignored.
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
