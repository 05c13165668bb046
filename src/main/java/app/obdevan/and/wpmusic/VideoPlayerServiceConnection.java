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
        // progressTimer starts only after playbackService is set.
        player.playbackService = ((ServiceBinder) binder).getService();
        player.progressTimer.start();
        // resumeAfterConnect is called only when rightSpeakerDim returns true.
        if (player.playbackService.rightSpeakerDim())
            player.playbackService.resumeAfterConnect();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Clears serviceConnection as well; progressTimer keeps running.
        player.playbackService = null;
        player.serviceConnection = null;
    }
}
