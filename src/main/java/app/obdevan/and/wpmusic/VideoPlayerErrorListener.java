/*
 * Closes the player on any playback error. Returning true marks the error as handled, so the
 * completion listener is not also called.
 */
package app.obdevan.and.wpmusic;

import android.media.MediaPlayer;

final class VideoPlayerErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayer player;

    VideoPlayerErrorListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        player.finish();
        return true;
    }
}
