/*
 * When the show animation ends, starts controlsTimer, so the auto-hide countdown runs from the
 * moment the animation finishes rather than while it is still playing.
 */
package app.obdevan.and.wpmusic;

import android.view.animation.Animation;

final class VideoPlayerSurfaceShowListener implements Animation.AnimationListener {
    final VideoPlayer player;

    VideoPlayerSurfaceShowListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        player.controlsTimer.start();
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
