/*
 * When the playback service binds, stores it on the browser, starts pauseTimer and registers
 * pauseReceiver for the SERVICECHANGE broadcast. Disconnecting only clears the stored service.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class VideoBrowserServiceConnection implements ServiceConnection {
    final VideoBrowser browser;

    VideoBrowserServiceConnection(VideoBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder is cast to ServiceBinder, so binding to a service that returns any other
        // binder type throws ClassCastException here.
        browser.playbackService = ((ServiceBinder) binder).getService();
        browser.pauseTimer.start();
        browser.registerReceiver(browser.pauseReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Disconnecting clears the service reference but leaves pauseTimer running and the receiver
        // registered.
        browser.playbackService = null;
    }
}
