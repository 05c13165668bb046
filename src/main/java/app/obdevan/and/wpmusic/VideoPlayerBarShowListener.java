/*
 * When the bar's show animation ends, starts the player's volumeTimer, so that countdown begins
 * once the bar is fully in place rather than when the animation started.
 */
package app.obdevan.and.wpmusic;

import android.view.animation.Animation;

final class VideoPlayerBarShowListener implements Animation.AnimationListener {
    final VideoPlayer player;

    VideoPlayerBarShowListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        player.volumeTimer.start();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        //nothing to do
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        //nothing to do
    }
}
