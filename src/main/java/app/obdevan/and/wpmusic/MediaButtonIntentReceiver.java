/*
 * Maps the audio-becoming-noisy event and media-key broadcasts to short command names. It
 * rebroadcasts each as app.obdevan.and.wpmusic.<command>, for example app.obdevan.and.wpmusic.next
 * for the next key. Keys it does not handle pass through untouched.
 */
package app.obdevan.and.wpmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

// Turns media button presses and the audio-becoming-noisy event into the service's commands.
public class MediaButtonIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String command = null;
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
			command = "noisy";
		} else if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// Only the first key-down counts. Key-ups and auto-repeats of a held key return early,
			// so one press sends one command.
			if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() > 0) {
				return;
			}
			switch (event.getKeyCode()) {
			// A headset's single button toggles, the same as the play/pause key.
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				command = "togglepause";
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				command = "play";
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				command = "pause";
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				command = "stop";
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				command = "next";
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				command = "previous";
				break;
			// Other keys return before abortBroadcast, which leaves them to other receivers.
			default:
				return;
			}
			// A handled key stops an ordered broadcast, so receivers after this one never see the
			// same press. The noisy event never reaches this abort.
			if (isOrderedBroadcast()) {
				abortBroadcast();
			}
		}
		if (command != null) {
			context.sendBroadcast(new Intent("app.obdevan.and.wpmusic." + command));
		}
	}
}
