/*
 * When the video dialog is canceled, stops playback and cancels the progress timer so it stops
 * restarting itself. Exceptions during this cleanup are swallowed, so cancelling still completes.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.widget.VideoView;

final class VideoCancelListener implements DialogInterface.OnCancelListener {
	final EpisodePlayerHost owner;

	private final VideoView video;
	private final ProgressTimer   timer;

	VideoCancelListener(final EpisodePlayerHost owner,
			final VideoView video,
			final ProgressTimer timer) {
		this.owner = owner;

		this.video = video;
		this.timer = timer;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		try {

				this.video.stopPlayback();
				this.video.removeCallbacks(null);
				this.timer.cancel();
		} catch (Exception e) {
		}
	}
}
