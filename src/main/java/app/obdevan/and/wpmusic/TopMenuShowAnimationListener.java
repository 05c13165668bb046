/*
 * Animation callbacks for opening the top menu. The target view becomes visible when the animation
 * starts, but menuOpen turns true and onShown fires only after it ends, so menuOpen reads false
 * for the whole animation.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

final class TopMenuShowAnimationListener implements Animation.AnimationListener {
    final TopMenuButton target;

    TopMenuShowAnimationListener(TopMenuButton target) {
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (target.menuListener != null) target.menuListener.onShown();
        target.menuOpen = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        //Do nothing
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        target.targetView.setVisibility(View.VISIBLE);
    }
}
