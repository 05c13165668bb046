/*
 * Talks to an external status-bar package through broadcasts. integrate asks it for transparent,
 * dark settings with a given icon color, and restore asks it to restore; both go through
 * sendIntent, which targets the package, adds the caller's pid, uid, package name and API version,
 * and sends an ordered broadcast whose result reaches receiver. isBarEnabled checks for its sticky
 * enabled broadcast.
 */
package app.obdevan.and.wpmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

public final class WP7BarIntegration {
    private static final Intent disabledIntent = new Intent("com.taltelio.android.wp7bar.intent.action.DISABLED");
    private static final Intent enabledIntent = new Intent("com.taltelio.android.wp7bar.intent.action.ENABLED");
    public static final String[] preferenceKeys = new String[]{"clock_visible", "transparent", "background", "restore", "theme_dark", "icon_color", "commando", "title"};
    /**
     * Read by IntegrationReceiver, which acts only while this is set.
     */
    MarkerInterface listener;
    public final BroadcastReceiver receiver = new IntegrationReceiver(this);
    private final Context context;

    public WP7BarIntegration(Context context) {
        this.context = context;
    }

    // A non-null sticky broadcast means the bar reported itself as enabled.
    public final boolean isBarEnabled() {
        // A null receiver registers nothing; the call only returns the current sticky intent for
        // the filter, or null.
        return this.context.registerReceiver(null, new IntentFilter("com.taltelio.android.wp7bar.intent.action.ENABLED")) != null;
    }

    public final void integrate(int backgroundColor) {
        Intent intent = new Intent("com.taltelio.android.wp7bar.intent.INTEGRATE");
        intent.putExtra("commando", true);
        intent.putExtra("transparent", true);
        intent.putExtra("theme_dark", true);
        intent.putExtra("icon_color", backgroundColor);
        sendIntent(intent);
    }

    public final void restore() {
        Intent restore = new Intent("com.taltelio.android.wp7bar.intent.INTEGRATE");
        restore.putExtra("restore", true);
        sendIntent(restore);
    }

    private void sendIntent(Intent intent) {
        // Only INTEGRATE intents are sent; any other action is dropped.
        if (intent.getAction() != null && intent.getAction().equals("com.taltelio.android.wp7bar.intent.INTEGRATE")) {
            intent.setPackage("com.taltelio.android.wp7bar");
            intent.putExtra("api_version", 1.0f);
            intent.putExtra("pid", Process.myPid());
            intent.putExtra("uid", Process.myUid());
            intent.putExtra("package_name", this.context.getPackageName());
            // Ordered, so receiver gets the final result after the target has handled it; a null
            // permission lets any receiver get it.
            this.context.sendOrderedBroadcast(intent, null, this.receiver, null, -1, null, null);
        }
    }
}
