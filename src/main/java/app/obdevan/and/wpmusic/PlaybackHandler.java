/*
 * A Handler through which PlaybackService posts delayed work to itself. The volume fades repeat
 * themselves in 10 ms steps until they reach their limit.
 */
package app.obdevan.and.wpmusic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Service messages: 1 fades the volume down, 2 fades it back up and records the play,
// 3 reloads the track after the media server died, 5 moves on after a completion (repeat one
// plays the finished song again),
// 6 records the completed play in the history.
final class PlaybackHandler extends Handler {
	private final PlaybackService service;

	PlaybackHandler(PlaybackService service) {
		// Bound to the main looper, so every message runs on the UI thread whatever thread sends
		// it.
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		final PlaybackService s = service;
		switch (msg.what) {
		case 1:
			// Without a player the fade stops, and it is not rescheduled.
			if (s.player == null) {
				return;
			}
			if (s.volume > 0.2f) {
				// Steps down by 0.05 with a floor of 0.2, so a fade from 1.0 takes 16 steps, about
				// 160 ms.
				s.applyVolume(Math.max(0.2f, s.volume - 0.05f));
				sendEmptyMessageDelayed(1, 10);
			}
			break;
		case 2:
			if (s.player == null) {
				return;
			}
			if (s.sourceType == 0 && s.isPlayingNow()) {
				PlaybackService.updatePlayHistory(s, s.getCurrentTrackId(), 0);
			}
			if (s.volume < 1.0f) {
				// Steps up by 0.01 with a ceiling of 1.0, so a fade from 0.2 takes 80 steps, about
				// 800 ms.
				s.applyVolume(Math.min(1.0f, s.volume + 0.01f));
				sendEmptyMessageDelayed(2, 10);
			}
			break;
		case 3:
			s.loadCurrentTrack();
			s.play();
			break;
		case 5:
			// Repeat mode 1 seeks the finished track to its start and plays it again instead of
			// advancing.
			if (s.repeatMode == 1) {
				s.seekPosition(0);
				s.play();
			} else {
				s.advance(false, true);
			}
			break;
		case 6:
			PlaybackService.updatePlayHistory(s, s.getCurrentTrackId(), 0);
			break;
		default:
			break;
		}
	}
}
