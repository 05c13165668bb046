package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import app.util.FileUtils;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final TrackMenuClickListener owner;

    DeleteConfirmListener(TrackMenuClickListener trackMenuClickListener) {
        this.owner = trackMenuClickListener;
    }

    /**
     * Deletes the track at the shared cursor's current row, then closes the confirmation.
     */
    public final void onClick(DialogInterface dialog, int which) {
        FileUtils.deleteTracks(this.owner.owner.activity.getApplicationContext(), new long[]{this.owner.owner.cursor.getInt(3)});
        dialog.cancel();
    }
}
