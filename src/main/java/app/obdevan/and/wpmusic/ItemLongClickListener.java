/*
 * Opens the action menu for a track row on a long press. The row position comes from the view's
 * tag and is stored in the owner, and the items go to the owner's menu listener, whose which index
 * follows this array's order.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import app.obdevan.customview.CustomAlertDialog;

final class ItemLongClickListener implements View.OnLongClickListener {
    private final Activity activity;
    final TrackBrowser owner;

    ItemLongClickListener(TrackBrowser trackBrowser, Activity activity2) {
        this.owner = trackBrowser;
        this.activity = activity2;
    }

    public final boolean onLongClick(View v) {
        // The tag must be an Integer row position; TrackMenuClickListener and the delete
        // confirmation read it back from selectedPosition.
        this.owner.selectedPosition = (Integer) v.getTag();
        String[] items = new String[]{this.activity.getString(R.string.play_next), this.activity.getString(R.string.add_to_now_playing), this.activity.getString(R.string.web_search), this.activity.getString(R.string.set_as_ringtone), this.activity.getString(R.string.add_to_playlist_), this.activity.getString(R.string.delete_), this.activity.getString(R.string.edit), this.activity.getString(R.string.info)};
        CustomAlertDialog menudialog;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            menudialog = new CustomAlertDialog(this.activity);
        } else {
            menudialog = new CustomAlertDialog(this.activity, (byte) 0);
        }
        menudialog.setTitle(((TextView) v).getText());
        menudialog.setItems(items, this.owner.menuListener);
        menudialog.show();
        // Returning true marks the long press as handled.
        return true;
    }
}
