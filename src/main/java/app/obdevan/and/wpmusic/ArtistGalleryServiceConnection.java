/*
 * Connects the artist image gallery to the playback service. On connect it stores the service,
 * starts the gallery's pause timer and registers its receiver for service-change broadcasts. On
 * disconnect it clears the service and the connection reference.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ArtistGalleryServiceConnection implements ServiceConnection
{
	final ArtistImageGallery gallery;

	ArtistGalleryServiceConnection(final ArtistImageGallery gallery)
	{
		this.gallery = gallery;
	}

	public final void onServiceConnected(ComponentName name,
			IBinder service)
	{
		this.gallery.playbackService = ((ServiceBinder) service).getService();
		this.gallery.pauseTimer.start();
		this.gallery.registerReceiver(this.gallery.pauseReceiver,
				new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
	}

	public final void onServiceDisconnected(ComponentName name)
	{
		// Both fields are nulled so the gallery stops using the lost service and this connection.
		this.gallery.playbackService = null;
		this.gallery.serviceConnection = null;
	}
}
