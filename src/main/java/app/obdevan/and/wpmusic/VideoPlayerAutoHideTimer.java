/*
 * Countdown that hides the video controls 3 s after it starts. onTick does nothing, so only
 * onFinish matters. Callers push the deadline back by another 3 s by calling cancel() and then
 * start().
 */
package app.obdevan.and.wpmusic;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class VideoPlayerAutoHideTimer extends CountDownTimer {
    final VideoPlayer player;

    public VideoPlayerAutoHideTimer(VideoPlayer player) {
        super(3000, 1000);
        this.player = player;
    }

    @Override
    public final void onFinish() {
        // The top bar slides up 300 px over 500 ms, and its listener sets it GONE at the end; the
        // slide is skipped if the bar is not currently visible.
        final TranslateAnimation control2 = new TranslateAnimation(Animation.ABSOLUTE,
                0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                -300);
        control2.setDuration(500);
        control2.setAnimationListener(new VideoPlayerControlsHideListener2(player));
        if (player.topBar.getVisibility() == View.VISIBLE) player.topBar
                .startAnimation(control2);

        // The bottom bar slides down 300 px over 500 ms, again only if it is visible.
        final TranslateAnimation control = new TranslateAnimation(Animation.ABSOLUTE,
                0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 300);
        control.setDuration(500);
        control.setAnimationListener(new HideViewAndShowBarOnEndListener(this));
        if (player.bottomBar.getVisibility() == View.VISIBLE)
            player.bottomBar.startAnimation(control);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        //Nothing to do
    }
}
