/*
 * Drives the preview seek bar. Every second it sets the progress to the video's position divided
 * by its duration, and at the end of each 10-second run it restarts itself, so it keeps going
 * until it is cancelled.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;
import android.widget.VideoView;

final class PreviewTimer extends CountDownTimer {
	private final VideoView video;
	private final CustomSeekbar seekbar;
	final EpisodeLongClickListener owner;
	PreviewTimer self = this;
	PreviewTimer(EpisodeLongClickListener ownerRef,
			final VideoView video,
			final CustomSeekbar seekbar) {
		super(10000, 1000);
		owner = ownerRef;
		this.video = video;
		this.seekbar = seekbar;
	}

	@Override
	public final void onFinish() {
		self.start();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		if (video != null)
			seekbar.setProgress((float) video
					.getCurrentPosition()
					* 1.0f / video.getDuration());
	}

}
