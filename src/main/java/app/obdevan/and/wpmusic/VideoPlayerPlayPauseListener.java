/*
 * Restarts controlsTimer from this tap, then toggles playback: starts the video if it is not
 * playing, and pauses it otherwise.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class VideoPlayerPlayPauseListener implements View.OnClickListener {
    final VideoPlayer player;

    VideoPlayerPlayPauseListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        player.controlsTimer.cancel();
        player.controlsTimer.start();
        if (!player.videoView.isPlaying()) player.videoView.start();
        else player.videoView.pause();
    }
}
