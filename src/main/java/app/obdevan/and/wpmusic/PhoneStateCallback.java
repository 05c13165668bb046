/*
 * Follows the phone's call state for PlaybackService. When a call rings or is taken while music
 * plays, it pauses playback and sets userPaused. When the call state returns to idle with that
 * flag set, it clears the flag and resumes. Music that was already paused before the call has no
 * flag set, so it stays paused afterwards.
 */
package app.obdevan.and.wpmusic;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

// Pauses while a call rings or is taken, and resumes when the call ends.
final class PhoneStateCallback extends PhoneStateListener {
	private final PlaybackService service;

	PhoneStateCallback(PlaybackService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			if (service.userPaused) {
				service.userPaused = false;
				service.play();
			}
		} else if (service.isPlayingNow()) {
			service.userPaused = true;
			service.pause();
		}
	}
}
