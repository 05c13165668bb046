/*
 * Binder returned to local clients; it hands them the ScrobblingService object directly.
 */
package app.obdevan.and.wpmusic;

import android.os.Binder;

final class ScrobblingBinder extends Binder {
	private final ScrobblingService service;

	ScrobblingBinder(ScrobblingService service) {
		this.service = service;
	}

	ScrobblingService getService() {
		return service;
	}
}
