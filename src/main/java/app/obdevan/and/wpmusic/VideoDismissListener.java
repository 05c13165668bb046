/*
 * When the dialog is dismissed, stops the video and cancels the self-restarting progress timer,
 * the same cleanup as on cancel. Exceptions are ignored.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.widget.VideoView;

final class VideoDismissListener implements DialogInterface.OnDismissListener {
	final EpisodePlayerHost owner;

	private final VideoView video;
	private final ProgressTimer   timer;


	VideoDismissListener(final EpisodePlayerHost owner, final VideoView video, final ProgressTimer timer) {
		this.owner = owner;

		this.video = video;
		this.timer = timer;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		try {

				video.stopPlayback();
				video.removeCallbacks(null);
				timer.cancel();
		} catch (Exception e) {
		}
	}
}
