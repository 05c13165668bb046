/*
 * Handles the choice in the add-to-playlist list for one row. Item 0 opens a dialog to name a new
 * playlist, handled by NewPlaylistSaveListener; any other item adds the track to an existing
 * playlist.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

import app.obdevan.customview.CustomAlertDialog;

final class PlaylistPickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final int position;
    final TrackMenuClickListener owner;

    PlaylistPickListener(TrackMenuClickListener trackMenuClickListener, int i, Activity activity2) {
        this.owner = trackMenuClickListener;
        this.position = i;
        this.activity = activity2;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The position was captured when the list was built, and the cursor is moved back to it
        // because other listeners move the shared cursor too.
        this.owner.owner.cursor.moveToPosition(this.position);
        // Built before branching so both paths add the same single _id.
        long[] sel = new long[]{this.owner.owner.cursor.getInt(3)};
        if (which != 0) {
            // Same name-sorted query as the list, so which minus 1 finds the picked playlist:
            // which 2 reads row 1.
            Cursor cc = this.owner.owner.contentResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"name", "_id"}, null, null, "name");
            if (cc != null) {
                // If the playlists changed and that row no longer exists, nothing is added, but
                // the cursor is still closed.
                if (cc.moveToPosition(which - 1)) {
                    int playlistID = Integer.parseInt(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cc.getInt(1)).getLastPathSegment());
                    PlaybackQueue.addToPlaylist(this.activity.getApplicationContext(), sel, playlistID);
                }
                cc.close();
                return;
            }
            return;
        }
        CustomAlertDialog adddialog;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            adddialog = new CustomAlertDialog(this.activity);
        } else {
            adddialog = new CustomAlertDialog(this.activity, (byte) 0);
        }
        adddialog.setTitle(new StringBuilder(String.valueOf(this.activity.getString(R.string.create_playlist))).append(" + ").append(this.activity.getString(R.string.add_to_playlist)).append("...").toString());
        EditText nameInput = adddialog.addEditText(null, this.activity.getString(R.string.new_playlist));
        adddialog.setPositiveButton(this.activity.getString(R.string.save), new NewPlaylistSaveListener(this, nameInput, this.activity, sel));
        adddialog.show();
    }
}
