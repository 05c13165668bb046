/*
 * Restarts controlsTimer by cancelling and starting it, so its countdown begins again from this
 * tap, then plays the track after currentIndex.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class VideoPlayerNextListener implements View.OnClickListener {
    final VideoPlayer player;

    VideoPlayerNextListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        player.controlsTimer.cancel();
        player.controlsTimer.start();
        player.playTrack(player.currentIndex + 1);
    }
}
