package app.obdevan.and.wpmusic;

import android.view.MotionEvent;
import android.view.View;

final class VideoPlayerTouchListener implements View.OnTouchListener {
    final VideoPlayer player;

    VideoPlayerTouchListener(VideoPlayer player) {
        this.player = player;
    }

    /**
     * Every touch goes to handleVideoTouch and is consumed, so views below never receive it.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        player.handleVideoTouch(event);
        return true;
    }
}
