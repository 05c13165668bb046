/*
 * At the end of the top bar's slide-out, sets the bar GONE. Without this, a translate animation
 * that does not fill after would leave the bar back in its place once the animation ends.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

final class VideoPlayerControlsHideListener2 implements Animation.AnimationListener {
    final VideoPlayer player;

    VideoPlayerControlsHideListener2(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        player.topBar.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Nothing to do
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Nothing to do
    }
}
