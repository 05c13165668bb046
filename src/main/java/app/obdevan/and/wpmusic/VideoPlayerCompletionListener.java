/*
 * Closes the video player activity as soon as the current video plays to its end.
 */
package app.obdevan.and.wpmusic;

import android.media.MediaPlayer;

final class VideoPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayer player;

    VideoPlayerCompletionListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        player.finish();
    }
}
