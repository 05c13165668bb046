/*
 * Result receiver for the ordered broadcasts WP7BarIntegration sends; it is passed along with each
 * send and looks at the result only while that object has a listener set.
 */
package app.obdevan.and.wpmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class IntegrationReceiver extends BroadcastReceiver {
    final WP7BarIntegration owner;

    IntegrationReceiver(WP7BarIntegration wP7BarIntegration) {
        this.owner = wP7BarIntegration;
    }

    public final void onReceive(Context context, Intent intent) {
        if (this.owner.listener != null) {
            MarkerInterface svcListener = this.owner.listener;
            intent.getIntExtra("error_code", 0);
        }
    }
}
