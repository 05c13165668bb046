/*
 * Links the picker to the playback service. On connect it stores the service, starts pauseTimer
 * and registers pauseReceiver for SERVICECHANGE broadcasts. On disconnect it clears both the
 * service reference and the connection.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PodcastServiceConnection implements ServiceConnection {
    final PodcastSearchResultsPicker picker;

    PodcastServiceConnection(PodcastSearchResultsPicker pPicker) {
        picker = pPicker;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be a ServiceBinder, or this cast throws.
        picker.playbackService = ((ServiceBinder)binder).getService();
        picker.pauseTimer.start();
        picker.registerReceiver(picker.pauseReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        picker.playbackService = null;
        picker.serviceConnection = null;
    }
}
