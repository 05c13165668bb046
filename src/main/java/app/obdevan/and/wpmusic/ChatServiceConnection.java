/*
 * Binds the chat screen to the playback service. On connect it stores the service, starts the
 * chat's connect timer and listens for the service-change broadcast. On disconnect it drops both
 * the service and callback references.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ChatServiceConnection implements ServiceConnection {
	final ChatBox chatBox;
	ChatServiceConnection(ChatBox chatBox) {this.chatBox = chatBox;}	
	@Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // Throws ClassCastException if the binder is not a ServiceBinder.
        chatBox.service = ((ServiceBinder) binder).getService();
        chatBox.connectTimer.start();
        chatBox.registerReceiver(chatBox.serviceChangeReceiver, new IntentFilter(
                "app.obdevan.and.wpmusic.SERVICECHANGE"));
    }
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        chatBox.service = null;
        chatBox.serviceCallback = null;
    }
}
