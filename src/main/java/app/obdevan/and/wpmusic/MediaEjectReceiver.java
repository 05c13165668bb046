/*
 * Closes the given activity when it receives a media-eject broadcast and ignores every other
 * action. It receives nothing until its owner registers it.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaEjectReceiver extends BroadcastReceiver {
    final Activity activity;

    MediaEjectReceiver(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
            activity.finish();
        }
    }
}
