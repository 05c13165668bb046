/*
 * Service that, on creation, starts PlaybackService and binds to it through an ExposedConnection,
 * handing its ExposedBinder to every client that binds; onDestroy unbinds, ignoring the error when
 * no binding exists.
 */
package app.obdevan.and.wpmusic;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ExposedService extends Service {
	private final PlaybackServiceStub binder = new ExposedBinder(this);
	ServiceConnection connection;
	PlaybackService playbackService;
	@Override
	public void onCreate() {
		final Intent serviceIntent = new Intent(getApplicationContext(), PlaybackService.class);
		connection = new ExposedConnection(this);
		startService(serviceIntent);
		bindService(serviceIntent, connection, 0);
	}

	@Override
	public void onDestroy() {
		try {
			unbindService(connection);
		} catch (Exception e) {

		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}


}
