/*
 * Ties the album gallery to the playback service, storing the service from the binder on connect
 * and clearing the gallery's service and connection references on disconnect.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AlbumGalleryServiceConnection implements ServiceConnection {

	final AlbumImageGallery gallery;
	AlbumGalleryServiceConnection(AlbumImageGallery galleryRef) {
		gallery = galleryRef;
	}

	public final void onServiceConnected(ComponentName name, IBinder binder) {
		gallery.playbackService = ((PlaybackBinder) binder)
				.getService();
		gallery.pauseTimer.start();
		// The gallery starts listening for SERVICECHANGE broadcasts only after the service has
		// been stored and the pause timer started.
		gallery.registerReceiver(gallery.pauseReceiver, new IntentFilter(
				"app.obdevan.and.wpmusic.SERVICECHANGE"));
	}

	public final void onServiceDisconnected(ComponentName name) {
		gallery.playbackService = null;
		gallery.serviceConnection = null;
	}
}
