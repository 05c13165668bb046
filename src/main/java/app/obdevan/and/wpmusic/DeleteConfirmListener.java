package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import app.util.FileUtils;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final TrackMenuClickListener owner;

    DeleteConfirmListener(TrackMenuClickListener trackMenuClickListener) {
        this.owner = trackMenuClickListener;
    }

    /**
     * Deletes the track of the row the menu was opened on, then closes the confirmation. The list
     * may have moved the shared cursor while the dialog showed, so it is moved back first.
     */
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.owner.cursor.moveToPosition(this.owner.owner.selectedPosition);
        FileUtils.deleteTracks(this.owner.owner.activity.getApplicationContext(), new long[]{this.owner.owner.cursor.getInt(3)});
        dialog.cancel();
    }
}
