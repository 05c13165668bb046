/*
 * At the end of the bottom bar's hide animation, takes the bar out of the layout and hides the
 * navigation bar to give the video the full screen.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

final class VideoPlayerControlsHideListener implements Animation.AnimationListener {
    final VideoPlayer player;

    VideoPlayerControlsHideListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        player.bottomBar.setVisibility(View.GONE);
        // The system clears SYSTEM_UI_FLAG_HIDE_NAVIGATION on the next user touch, so the
        // navigation bar comes back at that point.
        player.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        //Nothing to do
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        //Nothing to do
    }
}
