package app.obdevan.and.wpmusic;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Writes title and artist into each file's tag and into the media store, off the UI thread.
 */
final class TagWriteTask extends AsyncTask<Void, Void, Void> {
    final TagEditListener owner;
    private final DialogInterface dialog;
    private final String title;
    private final String artist;
    private final String[] paths;
    private boolean failed;

    TagWriteTask(TagEditListener tagEditListener, String[] strArr, String title, String artist, DialogInterface dialog) {
        this.owner = tagEditListener;
        this.paths = strArr;
        this.title = title;
        this.artist = artist;
        this.dialog = dialog;
    }

    protected final Void doInBackground(Void... params) {
        for (int i = 0; i < this.paths.length; i++) {
            // A failure on one file is noted and the loop moves to the next.
            try {
                AudioFile audioFile = AudioFileIO.read(new File(this.paths[i]));
                Tag tag = audioFile.getTagOrCreateAndSetDefault();
                tag.setField(FieldKey.TITLE, this.title);
                tag.setField(FieldKey.ARTIST, this.artist);
                ContentValues values = new ContentValues();
                values.put("title", this.title);
                values.put("artist", this.artist);
                // The store row is updated after commit(), so if commit() throws, the store
                // keeps the old values just as the file does.
                audioFile.commit();
                this.owner.owner.owner.contentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_data".concat(" = '").concat(this.paths[i].replaceAll("'", "''")).concat("'"), null);
            } catch (Exception e) {
                this.failed = true;
            }
        }
        try {
            // Notifies observers of the media URI so lists showing the old values re-query.
            if (this.owner.owner.owner.activity != null) {
                this.owner.owner.owner.activity.getApplicationContext().getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.owner.owner.owner.notifyUri);
            }
        } catch (Exception e2) {
        }
        return null;
    }

    /**
     * Runs on the UI thread and closes the dialog; a file that took no tags is told first.
     */
    protected final void onPostExecute(Void result) {
        if (this.failed && this.owner.owner.owner.activity != null) {
            WPToast.makeText(this.owner.owner.owner.activity.getApplicationContext(), R.string.error_file, Toast.LENGTH_SHORT).show();
        }
        this.dialog.cancel();
    }
}
