/*
 * Closes the track properties dialog it was built with; TrackMenuClickListener sets it as that
 * dialog's close button. It dismisses the stored dialog, not the one passed to onClick.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class PropertiesCloseListener implements DialogInterface.OnClickListener {
    private final WPDialog dialog;
    final TrackMenuClickListener owner;

    PropertiesCloseListener(TrackMenuClickListener trackMenuClickListener, WPDialog propertiesDialog) {
        this.owner = trackMenuClickListener;
        this.dialog = propertiesDialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
