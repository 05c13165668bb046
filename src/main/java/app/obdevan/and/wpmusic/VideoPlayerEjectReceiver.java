/*
 * Finishes the video player when an ACTION_MEDIA_EJECT broadcast arrives; any other action
 * delivered to this receiver is ignored.
 */
package app.obdevan.and.wpmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VideoPlayerEjectReceiver extends BroadcastReceiver {
    final VideoPlayer player;

    VideoPlayerEjectReceiver(VideoPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
            player.finish();
        }
    }
}
