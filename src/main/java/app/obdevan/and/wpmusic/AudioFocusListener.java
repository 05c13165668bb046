/*
 * Turns audio focus changes into PlaybackService calls. The service's userPaused flag remembers
 * whether a transient loss paused playback, so that regaining focus resumes it.
 */
package app.obdevan.and.wpmusic;

import android.media.AudioManager;

// Pauses on a loss of audio focus, ducks on a short loss that allows it, resumes on regain.
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	private final PlaybackService service;

	AudioFocusListener(PlaybackService service) {
		this.service = service;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		final PlaybackService s = service;
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_LOSS:
			// A permanent loss clears the flag, so regaining focus later does not restart
			// playback.
			s.userPaused = false;
			s.pause();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (s.isPlayingNow()) {
				s.userPaused = true;
				s.pause();
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			s.handler.removeMessages(2);
			s.handler.sendEmptyMessage(1);
			break;
		case AudioManager.AUDIOFOCUS_GAIN:
			if (s.userPaused) {
				s.userPaused = false;
				s.play();
			} else {
				// When focus loss paused nothing, regaining focus only resets the service's timer.
				s.resetTimer();
			}
			break;
		default:
			break;
		}
	}
}
