/*
 * Carries out the long-press menu of a track row: the index of the chosen item picks the action,
 * and the row is read from the owner's shared cursor at the selected position. Actions queue the
 * track in two ways, search the web for it, make it a ringtone, add it to a playlist, delete it
 * after confirmation, edit its title and artist, or show its file tags. Several open a further
 * dialog whose listeners get this object and reach the cursor, resolver and activity through its
 * owner.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.obdevan.customview.CustomAlertDialog;
import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

final class TrackMenuClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final PlaybackService service;
    final TrackBrowser owner;

    TrackMenuClickListener(TrackBrowser that, PlaybackService service2, Activity activity2) {
        this.owner = that;
        this.service = service2;
        this.activity = activity2;
    }

    /**
     * which follows the item order built in ItemLongClickListener: 0 play next, 1 add to now
     * playing, 2 web search, 3 ringtone, 4 playlist, 5 delete, 6 edit, 7 info; any other value
     * does nothing.
     */
    public final void onClick(DialogInterface dialog, int which) {
        // In the projection MediaChangeObserver queries, column 0 is the title, 1 the artist and 3
        // the _id.
        int position = this.owner.selectedPosition;
        switch (which) {
            case 0:
                // moveToPosition returns false when the position lies outside the cursor, and the
                // action is then skipped.
                if (this.owner.cursor.moveToPosition(position)) {
                    // This case and the next differ only in the second argument to enqueue; both
                    // show the same toast.
                    this.service.enqueue(new long[]{this.owner.cursor.getInt(3)}, 2);
                    WPToast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 1:
                if (this.owner.cursor.moveToPosition(position)) {
                    this.service.enqueue(new long[]{this.owner.cursor.getInt(3)}, 3);
                    WPToast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 2:
                if (this.owner.cursor.moveToPosition(position)) {
                    Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                    // The query is title and artist joined by one space: title Song and artist
                    // Band give Song Band.
                    intent.putExtra("query", this.owner.cursor.getString(0).concat(" ").concat(this.owner.cursor.getString(1)));
                    this.activity.startActivity(intent);
                    return;
                }
                return;
            case 3:
                if (this.owner.cursor.moveToPosition(position)) {
                    FileUtils.setasringtone(this.activity, this.owner.cursor.getInt(3));
                    return;
                }
                return;
            case 4:
                // Names are sorted by name, as in PlaylistPickListener's query, so its which minus
                // 1 lands on the same playlist.
                Cursor playlistDB = this.owner.contentResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"name"}, null, null, "name");
                // One extra slot at the front holds the new-playlist entry: playlists A and B give
                // new playlist, A, B, and picking 2 selects B.
                String[] playlists = new String[(playlistDB.getCount() + 1)];
                playlists[0] = this.activity.getString(R.string.new_playlist);
                for (int i = 0; i < playlistDB.getCount(); i++) {
                    playlistDB.moveToPosition(i);
                    playlists[i + 1] = playlistDB.getString(0);
                }
                playlistDB.close();
                CustomAlertDialog menudialog2;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    menudialog2 = new CustomAlertDialog(this.activity);
                } else {
                    menudialog2 = new CustomAlertDialog(this.activity, (byte) 0);
                }
                this.owner.cursor.moveToPosition(position);
                menudialog2.setTitle(new StringBuilder(String.valueOf(this.activity.getString(R.string.add_to_playlist))).append(": ").append(this.owner.cursor.getString(0)).toString());
                // The position is passed by value, so the picker keeps this row even if
                // selectedPosition changes meanwhile.
                menudialog2.setItems(playlists, new PlaylistPickListener(this, position, this.activity));
                menudialog2.show();
                return;
            case 5:
                if (this.owner.cursor.moveToPosition(position)) {
                    // The title and artist shown come from the row moved to above; OK deletes that
                    // same row.
                    WPDialog confirmdialog = new WPDialog(this.owner.activity);
                    confirmdialog.setTitle(new StringBuilder(String.valueOf(this.owner.activity.getString(R.string._delete_track).toUpperCase())).append("?").toString());
                    // The message is HTML: the title in bold, then the artist in grey, each on its
                    // own line.
                    confirmdialog.setMessage(Html.fromHtml(new StringBuilder("<br><b>").append(this.owner.cursor.getString(0)).append("</b><br><font color=\"grey\">").append(this.owner.cursor.getString(1)).append("</font>").append("<br>").toString()));
                    confirmdialog.setCancelable(true);
                    confirmdialog.setPositiveButton(R.string.OK, new DeleteConfirmListener(this));
                    confirmdialog.setNegativeButton(R.string.cancel, new DeleteCancelListener(this));
                    confirmdialog.show();
                    return;
                }
                return;
            case 6:
                // Reuses the album-edit layout: its album box holds the title, its artist box the
                // artist, and the year header and box are hidden.
                WPDialog editDialog = new WPDialog(this.owner.activity);
                editDialog.setTitle(this.owner.activity.getString(R.string.editomatic));
                editDialog.setCancelable(true);
                View root = this.owner.activity.getLayoutInflater().inflate(R.layout.edit_album_layout, null);
                root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                // ids, title and artist stay null when the row is missing, leaving the boxes empty
                // and passing a null id on.
                String[] ids = new String[1];
                String artist = null;
                String title = null;
                if (this.owner.cursor.moveToPosition(position)) {
                    title = this.owner.cursor.getString(0);
                    artist = this.owner.cursor.getString(1);
                    // Read as a string because it becomes the selection argument of the path query
                    // in TagEditListener.
                    ids[0] = this.owner.cursor.getString(3);
                }
                TextView headerText = (TextView) root.findViewById(R.id.al_hd);
                headerText.setTypeface(FontManager.boldTypeface);
                headerText.setText(root.getContext().getString(R.string.title).toUpperCase());
                headerText = (TextView) root.findViewById(R.id.art_hd);
                headerText.setText(root.getContext().getString(R.string.artist).toUpperCase());
                headerText.setTypeface(FontManager.boldTypeface);
                headerText = (TextView) root.findViewById(R.id.al_yr);
                headerText.setVisibility(View.GONE);
                // Starts as a small disclaimer; TagEditListener enlarges it and shows the writing
                // message instead.
                TextView statusText = (TextView) root.findViewById(R.id.progress_t);
                statusText.setText(R.string.id3_desclaimer);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
                statusText.setTypeface(FontManager.regularTypeface);
                CustomSeekbar progressBar = (CustomSeekbar) root.findViewById(R.id.frame);
                progressBar.setColor(-1);
                progressBar.setIndeterminate(Boolean.valueOf(true));
                progressBar.setVisibility(View.GONE);
                EditText albumBox = (EditText) root.findViewById(R.id.edit_album);
                albumBox.setTypeface(FontManager.regularTypeface);
                albumBox.setText(title);
                // The hint repeats the current value, so a cleared box still shows it; a blank box
                // stops the write.
                albumBox.setHint(title);
                albumBox.getPaint().setFlags(33);
                EditText artistBox = (EditText) root.findViewById(R.id.edit_artist);
                artistBox.setTypeface(FontManager.regularTypeface);
                artistBox.setText(artist);
                artistBox.setHint(artist);
                artistBox.getPaint().setFlags(33);
                EditText yearBox = (EditText) root.findViewById(R.id.edit_year);
                yearBox.setVisibility(View.GONE);
                editDialog.setContent(root);
                // TagEditListener takes the artist box first, then the box holding the title.
                editDialog.setPositiveButton(this.owner.activity.getString(R.string.OK), new TagEditListener(this, artistBox, albumBox, progressBar, statusText, editDialog, ids));
                editDialog.setNegativeButton(R.string.cancel, new EditCancelListener(this));
                editDialog.show();
                return;
            case 7:
                if (this.owner.cursor.moveToPosition(position)) {
                    ids = new String[]{this.owner.cursor.getString(3)};
                    // ids and playlistDB are reused for a single-row lookup of the file path in
                    // the _data column.
                    playlistDB = this.owner.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "_id".concat("=?"), ids, null);
                    if (playlistDB != null && playlistDB.moveToFirst()) {
                        String path = playlistDB.getString(0);
                        playlistDB.close();
                        WPDialog propertiesDialog = new WPDialog(this.owner.activity);
                        propertiesDialog.setTitle(this.owner.activity.getString(R.string.properties).toUpperCase());
                        propertiesDialog.setCancelable(true);
                        propertiesDialog.setCanceledOnTouchOutside(true);
                        // tag stays null if the file cannot be read as audio; the HTML is still
                        // built from the path and that null tag.
                        Tag tag = null;
                        try {
                            tag = AudioFileIO.read(new File(path)).getTag();
                        } catch (Exception e) {
                        }
                        propertiesDialog.setMessage(Html.fromHtml(MediaUtils.buildTagInfoHtml(this.owner.activity.getApplicationContext(), tag, path)));
                        // Close dismisses through PropertiesCloseListener; OK gets no listener and
                        // is hidden, leaving one visible button.
                        propertiesDialog.setPositiveButton(R.string.close, new PropertiesCloseListener(this, propertiesDialog));
                        propertiesDialog.setNegativeButton(R.string.OK, null);
                        propertiesDialog.hideNegativeButton();
                        propertiesDialog.show();
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
