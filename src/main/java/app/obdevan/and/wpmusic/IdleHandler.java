/*
 * Runs on the main looper no matter which thread posts to it, and treats every message alike. A
 * user pause keeps the service alive, and state is saved before stopSelf.
 */
package app.obdevan.and.wpmusic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Stops the service when it has sat unused: nothing playing and no client bound.
final class IdleHandler extends Handler {
	private final PlaybackService service;

	IdleHandler(PlaybackService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (service.isPlayingNow() || service.bound || service.userPaused) {
			return;
		}
		service.saveState();
		service.stopSelf();
	}
}
