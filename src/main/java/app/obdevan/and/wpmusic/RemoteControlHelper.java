/*
 * Registers the lock-screen client with the AudioManager as a remote control client.
 */
package app.obdevan.and.wpmusic;

import android.media.AudioManager;

final class RemoteControlHelper {
	static void registerRemoteControlClient(AudioManager audioManager, LockScreenClient client) {
		audioManager.registerRemoteControlClient(client);
	}
}
