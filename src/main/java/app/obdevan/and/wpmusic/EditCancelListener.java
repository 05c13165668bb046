/*
 * Cancels the title and artist edit dialog when its Cancel button is pressed, so no tag write
 * starts and the track keeps its values.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

final class EditCancelListener implements DialogInterface.OnClickListener {
    final TrackMenuClickListener owner;

    EditCancelListener(TrackMenuClickListener trackMenuClickListener) {
        this.owner = trackMenuClickListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
