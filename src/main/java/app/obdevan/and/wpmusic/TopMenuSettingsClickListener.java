/*
 * Closes the top menu, then opens SettingsActivity without a CLEAR_TOP flag, so the settings
 * screen is pushed on top of whatever activity stack is current.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class TopMenuSettingsClickListener implements View.OnClickListener {
    final TopMenuButton target;

    TopMenuSettingsClickListener(TopMenuButton target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        target.dismiss();
        Context context = target.getContext();
        context.startActivity(new Intent(target.getContext(), SettingsActivity.class));
    }
}
