/*
 * Cancels the delete confirmation when its Cancel button is pressed, so the track stays in place
 * and no deletion runs.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final TrackMenuClickListener owner;

    DeleteCancelListener(TrackMenuClickListener trackMenuClickListener) {
        this.owner = trackMenuClickListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
