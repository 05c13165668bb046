/*
 * Tap on the preview video: toggles it between playing and paused, and pauses the main playback
 * service first if it is playing.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.VideoView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class PreviewClickListener implements View.OnClickListener {

	private final WPDialog dialog;
	private final PlayPauseButton playbutton;
	private final VideoView video;
	final EpisodeLongClickListener owner;
	PreviewClickListener(EpisodeLongClickListener ownerRef,
			final WPDialog dialog, final PlayPauseButton playbutton,
			final VideoView video) {
		owner = ownerRef;
		this.dialog = dialog;
		this.playbutton = playbutton;
		this.video = video;
	}

	@Override
	public final void onClick(View v) {
		// Once the user has interacted with the video, an outside touch no longer closes the
		// dialog.
		dialog.setCanceledOnTouchOutside(false);
		// Keeps two audio sources from playing at once; the overlay button is given
		// setPlaying(true) when the service is paused.
		if (owner.podcast.playbackService.isPlayingNow()) {
			owner.podcast.playbackService
					.pause();
			playbutton.setPlaying(true);
		}
		if (video.isPlaying()) {
			video.pause();
		} else {
			video.start();
		}
	}

}
