/*
 * Shows a list of songs and lets the user start playback or open a per-song action menu. onCreate
 * builds the headers and a SongListAdapter-backed list. onResume starts and binds the playback
 * service through PlaybackConnection2, and onPause unbinds it. A tap gathers every song id from
 * the shared cursor, in the order the adapter maps positions to rows, hands them to the playback
 * service and opens the player screen. A long press opens a dialog of song actions titled with
 * that song's name, and static helpers read ids and titles from the cursor and look up a playlist
 * id by name.
 */
package app.obdevan.and.wpmusic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Audio;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.CustomAlertDialog;

public class MostPlayedSongs extends MediaActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    ListView listView;
    SongListAdapter adapter;
    private TextView smallHeader, largeHeader;
    /**
     * Song rows shared by the click handlers and loadSongList, which read column 0 as the song id
     * and column 1 as the title.
     */
    Cursor cursor;
    long[] songIds;
    String[] songTitles;
    /**
     * clicksDisabled gates row interaction twice: onCreate attaches the item listeners only when
     * it is false, and onItemClick checks it again before building a queue.
     */
    Boolean clicksDisabled = true, isResumed = true;
    /**
     * Projection order puts the id at index 0 and the title at index 1, the indices the cursor
     * readers in this class rely on.
     */
    final String[] columns = {Audio.Media._ID, Audio.Media.TITLE, Audio.Media.ARTIST, Audio.Media.ALBUM};

    /**
     * Accent colour at construction time; onResume compares it with the current theme so the
     * volume text is recoloured only after the theme has changed.
     */
    private int textColor = ThemeColors.accentColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseview);
        PodcastDatabase.openDatabase(getApplicationContext());
        super.bindTopBar();

        smallHeader = (TextView) findViewById(R.id.TextView_small_header);
        smallHeader.setTypeface(AppFonts.boldTypeface);
        smallHeader.setText(getString(R.string.playlist).toUpperCase());
        largeHeader = (TextView) findViewById(R.id.TextView_large_header);
        largeHeader.setTypeface(AppFonts.regularTypeface);
        largeHeader.setText(getString(R.string.most_played).toLowerCase());
        super.setupListeners();

        listView = (ListView) findViewById(R.id.ListView01);
        listView.setSelector(R.drawable.nothumb);
        listView.setFadingEdgeLength(0);
        listView.setDividerHeight(0);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Friction well below the platform default scroll friction, so a fling travels much
        // further before stopping.
        listView.setFriction(0.0025F);

        adapter = new SongListAdapter(this);
        listView.setAdapter(adapter);
        // With clicksDisabled true both listeners are cleared, so taps and long presses on rows do
        // nothing.
        if (clicksDisabled == false) {
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
        } else {
            listView.setOnItemClickListener(null);
            listView.setOnItemLongClickListener(null);
        }
        isResumed = true;
    }

    // Copies the ids and titles of all rows of the cursor into arrays
    static void loadSongList(MostPlayedSongs songs) {
        // Both arrays are sized to the row count, so an empty cursor gives two empty arrays, and
        // index i in each refers to cursor row i.
        int count = songs.cursor.getCount();
        songs.songIds = new long[count];
        songs.songTitles = new String[count];
        for (int i = 0; i < count; i++) {
            songs.cursor.moveToPosition(i);
            songs.songIds[i] = songs.cursor.getLong(0);
            songs.songTitles[i] = songs.cursor.getString(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting the service before binding with flags 0 matters: without BIND_AUTO_CREATE the
        // bind only connects to a service that already exists, which startService ensures.
        Intent intent = new Intent(this, PlaybackService.class);
        serviceConnection = new PlaybackConnection2(this);
        startService(intent);
        bindService(intent, serviceConnection, 0);
        if (textColor != ThemeColors.accentColor) {
            textColor = ThemeColors.accentColor;
            volumeText.setTextColor(textColor);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound,
            // which the empty catch absorbs.
            unbindService(serviceConnection);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // The list is detached before the adapter is released, so it stops requesting row views
        // from an adapter being torn down.
        listView.setAdapter(null);
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        adapter = null;
        ViewCleaner.recycleView(findViewById(android.R.id.content));
        super.onDestroy();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        boolean disabled = clicksDisabled;
        try {
            if (!disabled) {
                // The queue covers every row in display order: list index i is mapped by the
                // adapter to its cursor row, so position indexes the same song the user tapped;
                // with three rows, tapping the second passes three ids and position 1.
                int len = cursor.getCount();
                long[] list = new long[len];
                int i = 0;
                while (i < len) {
                    cursor.moveToPosition(adapter.getCursorPosition(i));
                    list[i] = cursor.getInt(0);
                    i++;
                }

                CursorUtils.playSongs(playbackService, list, position);
                startActivity(new Intent(this, PlayerActivity.class));
            }
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    @SuppressLint("NewApi")
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // The listener keeps the tapped position so each menu choice acts on that row.
        SongMenuListener listen = new SongMenuListener(this, position);

        CustomAlertDialog customAlertDialog;

        // Below Honeycomb the one-argument dialog constructor is used; newer versions use the
        // variant taking a byte flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            customAlertDialog = new CustomAlertDialog(this);
        } else {
            customAlertDialog = new CustomAlertDialog(this, (byte) 0);
        }

        // Array order sets the index reported for each choice, so reordering these strings changes
        // which action each entry triggers.
        String[] items = {getString(R.string.play_next), getString(R.string.add_to_now_playing), getString(R.string.web_search),
                getString(R.string.set_as_ringtone), getString(R.string.add_to_playlist_)};
        // The dialog title is the song title from the row behind this position; if the cursor
        // cannot move there the dialog has no title.
        if (cursor.moveToPosition(adapter.getCursorPosition(position))) {
            customAlertDialog.setTitle(cursor.getString(1));
        }

        customAlertDialog.setItems(items, listen);
        customAlertDialog.show();

        // Returning true consumes the long press so no ordinary item click follows it.
        return true;
    }

    // Returns the id of the playlist with the given name, or -1 if there is none
    static int getPlaylistId(String name, Context context) {
        // Exact-name match against the external playlists table, fetching only the _id column.
        Cursor playlistCursor = context.getContentResolver()
                .query(Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "name=?", new String[]{name},
                "name");
        int playlistId = -1;
        if (playlistCursor != null) {
            // moveToFirst followed by isAfterLast covers an empty result, leaving the id at -1;
            // when several playlists share the name only the first returned row is used.
            playlistCursor.moveToFirst();
            if (!playlistCursor.isAfterLast()) {
                playlistId = playlistCursor.getInt(0);
            }
            playlistCursor.close();
        }
        return playlistId;
    }
}
