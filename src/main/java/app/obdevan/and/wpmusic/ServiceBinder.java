/*
 * Holds one PlaybackService so that a screen bound in the same process can cast this binder and
 * call getService.
 */
package app.obdevan.and.wpmusic;

import android.os.Binder;

/** In-process binder of PlaybackService: bound screens reach the service through it. */
public class ServiceBinder extends Binder {
	private final PlaybackService service;

	ServiceBinder(PlaybackService service) {
		this.service = service;
	}

	public PlaybackService getService() {
		return service;
	}
}
