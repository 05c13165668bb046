/*
 * Saves the name typed for a new playlist and adds the chosen track ids to it. An existing
 * playlist of the same name is reused; otherwise a row with that name is inserted into the media
 * store and looked up again to get its id.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;

final class NewPlaylistSaveListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final EditText nameInput;
    final PlaylistPickListener owner;
    private final long[] trackIds;

    NewPlaylistSaveListener(PlaylistPickListener playlistPickListener, EditText editText, Activity activity2, long[] sel) {
        this.owner = playlistPickListener;
        this.nameInput = editText;
        this.activity = activity2;
        this.trackIds = sel;
    }

    public final void onClick(DialogInterface dialog, int which) {
        String newplaylist = this.nameInput.getText().toString().trim();
        // A name that is blank after trimming does nothing.
        if (newplaylist.length() > 0) {
            int playlistID = TrackBrowser.getPlaylistId(newplaylist, this.activity);
            // getPlaylistId results of 0 or more are taken as found ids.
            if (playlistID >= 0) {
                // The id goes through a content URI and back: 7 becomes .../playlists/7, and its
                // last segment parses back to 7.
                int i = Integer.parseInt(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistID).getLastPathSegment());
                PlaybackQueue.addToPlaylist(this.activity.getApplicationContext(), this.trackIds, i);
                return;
            }
            ContentValues values = new ContentValues(1);
            values.put("name", newplaylist);
            this.owner.owner.owner.contentResolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            playlistID = TrackBrowser.getPlaylistId(newplaylist, this.activity);
            // If the inserted playlist still cannot be found, no tracks are added.
            if (playlistID >= 0) {
                int id = Integer.parseInt(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistID).getLastPathSegment());
                PlaybackQueue.addToPlaylist(this.activity.getApplicationContext(), this.trackIds, id);
            }
        }
    }
}
