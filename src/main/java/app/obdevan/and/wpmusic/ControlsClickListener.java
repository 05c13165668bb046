/*
 * Toggles the bound service between playing and paused, then sets the button from the state read
 * afterwards.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

/** The podcast player's play button pauses and resumes the episode. */
final class ControlsClickListener implements View.OnClickListener {
	final PodcastActivity activity;

	ControlsClickListener(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PlaybackService service = activity.playbackService;
		// The tap is ignored while no service is bound.
		if (service == null)
			return;
		if (service.isPlayingNow())
			service.pause();
		else
			service.play();
		// The state is read again after the call, so the button follows what the service actually
		// did.
		activity.playPauseButton.setPlaying(!service.isPlayingNow());
	}
}
