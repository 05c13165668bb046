/*
 * Dismisses the top menu on the first touch-down and consumes that event. Moves, releases and all
 * other actions return false and are left for other handlers.
 */
package app.obdevan.and.wpmusic;

import android.view.MotionEvent;
import android.view.View;

final class TopMenuTouchListener implements View.OnTouchListener {
    final TopMenuButton target;

    TopMenuTouchListener(TopMenuButton target) {
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            target.dismiss();
            result = true;
        }
        return result;
    }
}
