/*
 * Animation callbacks for closing the top menu. The target view becomes invisible as soon as the
 * animation starts, but menuOpen stays true until it ends; only then is onHidden reported and the
 * flag cleared.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.animation.Animation;

final class TopMenuHideAnimationListener implements Animation.AnimationListener {
    final TopMenuButton target;

    TopMenuHideAnimationListener(TopMenuButton target) {
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (target.menuListener != null) target.menuListener.onHidden();
        target.menuOpen = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        //Do nothing
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        target.targetView.setVisibility(View.INVISIBLE);
    }
}
