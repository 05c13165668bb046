/*
 * Restarts controlsTimer, then goes to the previous track if fewer than 10000 ms have played;
 * otherwise restarts the current video. For example, at 4 s it goes back a track, and at 25 s it
 * restarts from 0.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class VideoPlayerPreviousListener implements View.OnClickListener {
    final VideoPlayer player;

    VideoPlayerPreviousListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        player.controlsTimer.cancel();
        player.controlsTimer.start();
        if (player.videoView.getCurrentPosition() < 10000) {
            player.playTrack(player.currentIndex - 1);
        } else {
            player.videoView.seekTo(0);
            player.videoView.start();
        }
    }
}
