/*
 * Closes the top menu, then opens MainHome with FLAG_ACTIVITY_CLEAR_TOP, so if MainHome is already
 * in the task, the activities above it are cleared rather than stacked.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class TopMenuHomeClickListener implements View.OnClickListener {
    final TopMenuButton target;

    TopMenuHomeClickListener(TopMenuButton target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        target.dismiss();
        Context context = target.getContext();
        context.startActivity(new Intent(target.getContext(), MainHome.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
