/*
 * Seeks only when the user lets go of the bar. Touching the bar pauses the video and stops both
 * timers; releasing it seeks to the bar's position and then restores playback and the timers.
 */
package app.obdevan.and.wpmusic;

import android.util.Log;
import android.widget.SeekBar;

final class VideoPlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayer player;
    boolean wasPlaying;

    VideoPlayerSeekListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // wasPlaying carries the play state from touch start to release, so a video that was
        // paused before the drag stays paused after the seek.
        wasPlaying = player.videoView.isPlaying();
        Log.d("ZPP", "WASPLAYING = "+wasPlaying);
        player.videoView.pause();
        player.progressTimer.cancel();
        player.controlsTimer.cancel();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // onProgressChanged does nothing, so intermediate thumb positions never seek; the final
        // progress is passed to seekTo as milliseconds.
        player.videoView.seekTo(seekBar.getProgress());
        if (wasPlaying) player.videoView.start();
        player.progressTimer.start();
        player.controlsTimer.start();
    }
}
