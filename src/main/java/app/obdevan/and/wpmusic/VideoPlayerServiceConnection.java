/*
 * Links the video player to the playback service. On connect it stores the service and starts
 * progressTimer; on disconnect it drops both the service and the player's connection reference.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class VideoPlayerServiceConnection implements ServiceConnection {
    final VideoPlayer player;

    VideoPlayerServiceConnection(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be a ServiceBinder; any other binder type throws ClassCastException
        // here.
        player.playbackService = ((ServiceBinder) binder).getService();
        player.progressTimer.start();
        // Music that is playing is paused for the video.
        if (player.playbackService.isPlayingNow())
            player.playbackService.pause();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        player.playbackService = null;
        player.serviceConnection = null;
    }
}
