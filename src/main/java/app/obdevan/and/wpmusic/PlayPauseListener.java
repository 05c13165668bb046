/*
 * Click handler that toggles playback on the activity's playback service: it pauses when the
 * service is playing and plays otherwise. After each change it sets the play/pause button's
 * playing state.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class PlayPauseListener implements View.OnClickListener {
	
	final RadioActivity activity;
	
	PlayPauseListener(RadioActivity activity) {
		this.activity=activity;
	}
	public final void onClick(View v) {
		if (activity.playbackService.isPlayingNow()) {
                activity.playbackService.pause();
				 activity.playPauseButton.setPlaying(true);
            } else {
				activity.playbackService.play();
                activity.playPauseButton.setPlaying(false);
            }
  		
	}

}
