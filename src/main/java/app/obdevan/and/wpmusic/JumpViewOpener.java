/*
 * Shows the jump view over the track list when clicked. One translucent, title-less dialog is
 * created on first use and kept in the owner, then filled with a new jump view over the shared
 * cursor on each click; picks come back through JumpViewListener to the list.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.WPJumpView;

final class JumpViewOpener implements View.OnClickListener {
    private final Activity activity;
    private final ListView list;
    final TrackBrowser owner;
    private final SharedPreferences preferences;

    JumpViewOpener(TrackBrowser trackBrowser, SharedPreferences preferences2, Activity activity2, ListView list2) {
        this.owner = trackBrowser;
        this.preferences = preferences2;
        this.activity = activity2;
        this.list = list2;
    }

    public final void onClick(View v) {
        if (this.owner.dialog == null) {
            this.owner.dialog = new Dialog(this.owner.activity, android.R.style.Theme_Translucent_NoTitleBar);
        }
        // The fullscreen setting counts as true when it has never been stored.
        if (this.preferences.getBoolean("fullscreen_check", true)) {
            this.owner.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        WPJumpView jv = new WPJumpView(this.activity.getApplicationContext());
        this.owner.dialog.setContentView(jv);
        // The search tile appears only above 25 rows: 26 rows shows it, 25 does not.
        jv.showSearchTile = this.owner.cursor.getCount() > 25;
        jv.setOwnerDialog(this.owner.dialog);
        jv.setCursor(this.owner.cursor);
        jv.setJumpListener(new JumpViewListener(this, this.list));
        this.owner.dialog.setCancelable(true);
        this.owner.dialog.show();
    }
}
