/*
 * Counts down 10 seconds in 1-second ticks, setting the seek bar to the video's played fraction on
 * each tick. It restarts itself on finish, so ticks continue until cancel is called.
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;
import android.widget.VideoView;

final class ProgressTimer extends CountDownTimer {

	final EpisodePlayerHost owner;

	private final VideoView video;
	private final CustomSeekbar seekBar;

    ProgressTimer self;

	ProgressTimer(final EpisodePlayerHost owner, final VideoView video, final CustomSeekbar seekBar) {
		super(10000, 1000);

        self = this;
		this.owner = owner;

		this.video = video;
		this.seekBar = seekBar;
	}


    @Override
    public final void onFinish() {
        self.start();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // The fraction is position over duration: 30000 ms into 120000 ms gives 0.25.
        if (video != null)
            seekBar.setPosition(
                    video.getCurrentPosition() * 1.0f
                            / video.getDuration());
    }
}
