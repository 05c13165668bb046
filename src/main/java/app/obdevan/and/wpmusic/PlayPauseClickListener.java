/*
 * Click handler for the video dialog's play/pause button. It keeps the dialog from closing on
 * outside touches and pauses the audio playback service if it is playing. It then toggles the
 * video between paused and playing.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.VideoView;

import app.obdevan.customview.PlayPauseButton;

final class PlayPauseClickListener implements View.OnClickListener {
	final EpisodePlayerHost owner;

	private final PlayPauseButton btn;
	private final VideoView video;
	private final com.taltelio.android.wp7ui.widget.WPDialog dialog;

	PlayPauseClickListener(final EpisodePlayerHost owner, final com.taltelio.android.wp7ui.widget.WPDialog dialog, final PlayPauseButton btn, final VideoView video) {
		this.owner = owner;

		this.dialog = dialog;
		this.btn = btn;
		this.video = video;
	}

	@Override
	public final void onClick(final View view) {
		dialog.setCanceledOnTouchOutside(false);
		if (owner.activity.playbackService.isPlayingNow()) {
			owner.activity.playbackService.pause();
			btn.setPlaying(true);
		}
		if (video.isPlaying())
			video.pause();
		else
			video.start();
	}
}
