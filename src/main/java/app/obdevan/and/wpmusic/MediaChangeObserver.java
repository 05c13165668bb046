/*
 * Reloads the track cursor when the media store reports a change and tells the owner its data
 * changed.
 */
package app.obdevan.and.wpmusic;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

final class MediaChangeObserver extends ContentObserver {
    final TrackBrowser owner;

    public MediaChangeObserver(TrackBrowser trackBrowser, Handler handler) {
        super(handler);
        this.owner = trackBrowser;
    }

    /**
     * Returning true lets changes this app notifies itself trigger the reload too.
     */
    public final boolean deliverSelfNotifications() {
        return true;
    }

    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try {
            if (this.owner.activity != null) {
                Cursor oldCursor = this.owner.cursor;
                synchronized (this.owner.activity) {
                    // selectionClause is appended right after =1, so it must be empty or start
                    // with its own connector such as AND.
                    this.owner.cursor = this.owner.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"title", "artist", "album_id", "_id"}, "is_music" + " =1" + this.owner.selectionClause, null, "title_key");
                    this.owner.notifyDataSetChanged();
                }
                // The old cursor is closed only after the new one is swapped in and the owner
                // notified.
                if (oldCursor != null) {
                    oldCursor.close();
                }
            }
        } catch (Exception e) {
        }
    }
}
