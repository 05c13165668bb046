/*
 * Starts writing a new title and artist into a track's file when OK is pressed in the edit dialog.
 * It puts the dialog into a busy state, looks up the file path for the id in selectionArgs, and
 * hands the paths and texts to TagWriteTask, which writes them on a pool thread and cancels the
 * dialog when done.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class TagEditListener implements DialogInterface.OnClickListener {
    /**
     * Though named for the album, this box holds the title: TrackMenuClickListener fills it with
     * the title, and its text is written as the title.
     */
    private final EditText albumInput;
    private final EditText artistInput;
    private final WPDialog dialog;
    final TrackMenuClickListener owner;
    private final CustomSeekbar seekbar;
    private final String[] selectionArgs;
    private final TextView statusText;

    TagEditListener(TrackMenuClickListener trackMenuClickListener, EditText editText, EditText editText2, CustomSeekbar customSeekbar, TextView textView, WPDialog editDialog, String[] strArr) {
        this.owner = trackMenuClickListener;
        this.artistInput = editText;
        this.albumInput = editText2;
        this.seekbar = customSeekbar;
        this.statusText = textView;
        this.dialog = editDialog;
        this.selectionArgs = strArr;
    }

    public final void onClick(DialogInterface dialog, int which) {
        String album = this.albumInput.getText().toString().trim();
        String artist = this.artistInput.getText().toString().trim();
        // Both texts must be non-empty after trimming; otherwise the click changes nothing.
        if (album.length() > 0 && artist.length() > 0) {
            this.seekbar.setVisibility(View.VISIBLE);
            this.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            this.statusText.setText(R.string.writing_);
            // The dialog cannot be cancelled while writing; the task closes it.
            this.dialog.setCancelable(false);
            this.albumInput.setEnabled(false);
            this.artistInput.setEnabled(false);
            this.dialog.setNegativeButton(R.string.cancel, null);
            this.dialog.setPositiveButton(this.owner.owner.activity.getString(R.string.OK), null);
            this.dialog.showProgress();
            // _id is unique, so this yields at most one path; with none, the task writes nothing
            // but still closes the dialog.
            Cursor songlist = this.owner.owner.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "_id".concat("=?"), this.selectionArgs, null);
            String[] albumlist = new String[songlist.getCount()];
            for (int i = 0; i < songlist.getCount(); i++) {
                songlist.moveToPosition(i);
                albumlist[i] = songlist.getString(0);
            }
            songlist.close();
            new TagWriteTask(this, albumlist, album, artist, dialog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
