/*
 * Bound to one PlaybackService. On storage eject it saves the queue, turns queue saving off and
 * stops. On mount it turns saving back on and restores the saved state.
 */
package app.obdevan.and.wpmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Saves the queue and stops when the card holding the music is ejected; reloads it on mount.
final class MediaMountReceiver extends BroadcastReceiver {
	private final PlaybackService service;

	MediaMountReceiver(PlaybackService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
			// Saving comes first. saveQueue is then off by the time stop runs and stays off until
			// the next mount.
			service.saveQueueState();
			service.saveQueue = false;
			service.stop();
		} else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			service.saveQueue = true;
			service.restoreState();
		}
	}
}
