/*
 * Lists the device's music tracks from a MediaStore cursor of rows with IS_MUSIC=1, sorted by
 * title, and filters them as the user types through a text watcher and editor listener that hold
 * this activity. A tap plays the track at that cursor row through the bound playback service. A
 * long press stores the row in longClickPosition and shows an action dialog, whose choice goes to
 * SearchMenuClickListener. The playback service is bound in onResume and unbound in onPause. The
 * cursor is closed and the art loader released in onDestroy.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.CustomAlertDialog;

public class SearchActivity extends MediaActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    InputMethodManager inputMethodManager;
    ListView resultsList;
    String searchQuery = "";
    Cursor trackCursor;
    SearchAdapter searchAdapter;
    int iconSizePx;
    AlbumArtLoader3 searchHelper;
    boolean scrollEnabled = true, searchingTitles;
    /**
     * Built in onCreate from highlightColor and paired with fontCloseTag to wrap matched text in
     * an HTML font tag, for example <font color='#ffffff'>abc</font>.
     */
    String highlightOpenTag;
    private final String fontCloseTag = "</font>";
    private final String highlightColor = "#ffffff";
    EditText searchField;
    /**
     * Saved by onItemLongClick so the menu listener can move the cursor back to the pressed row
     * after the dialog closes.
     */
    int longClickPosition;
    final String selectionClause = MediaStore.Audio.Media.IS_MUSIC + "=1";
    /**
     * Column order is relied on by index: 0 is the title used for the dialog heading, and 3 is the
     * _ID passed to playback.
     */
    final String[] projection = new String[]{
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_KEY
    };

    private DialogInterface.OnClickListener itemClickListener;
    private int accentColor = ThemeColors.accentColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_pivot);
        findViewById(R.id.searchbutton).setVisibility(View.GONE);
        final TextView headerText = (TextView) findViewById(R.id.TextView_small_header);
        headerText.setTypeface(AppFonts.boldTypeface);
        headerText.setText(getString(R.string.search_preview_tracks).toUpperCase());

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        resultsList = (ListView) findViewById(R.id.listview);
        resultsList.setDividerHeight(0);
        resultsList.setSelector(R.drawable.nothumb);
        resultsList.setOnItemClickListener(this);
        resultsList.setOnItemLongClickListener(this);
        resultsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        resultsList.setFriction(0.0025f);
        resultsList.setOnScrollListener(new SearchScrollListener(this));

        super.bindTopBar();
        topMenuButton.setVisibility(View.GONE);

        highlightOpenTag = "<font color='" + highlightColor + "'>";

        // 50 dp converted to pixels for the current density, for example 100 px at density 2.0.
        iconSizePx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
                .getDisplayMetrics());

        searchHelper = new AlbumArtLoader3(this, false);
        searchHelper.ditherEnabled = false;

        searchField = (EditText) findViewById(R.id.EditText_search);
        searchField.setTypeface(AppFonts.regularTypeface);
        searchField.setHint(R.string.search_by_artist_or_trackname);
        searchField.setOnEditorActionListener(new SearchEditorListener(this));

        searchField.addTextChangedListener(new SearchTextWatcher(this));
        // Queried once at creation on the main thread; the result may be null, which onItemClick
        // checks, and it is closed in onDestroy.
        trackCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selectionClause, null, MediaStore.Audio.Media.TITLE);
        super.setupListeners();
        // The adapter is created after the cursor query so it can use trackCursor.
        searchAdapter = new SearchAdapter(this, (byte) 0);
        resultsList.setAdapter(searchAdapter);
        itemClickListener = new SearchMenuClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent playbackservice = new Intent(getApplicationContext(),
                PlaybackService.class);
        serviceConnection = new PlaybackConnection2(this);
        startService(playbackservice);
        bindService(playbackservice, serviceConnection, 0);
        if (accentColor != ThemeColors.accentColor) {
            accentColor = ThemeColors.accentColor;
            volumeText.setTextColor(accentColor);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        searchHelper.clearCache();
        try {
            unbindService(serviceConnection);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        resultsList.setAdapter(null);
        if (searchHelper != null) {
            searchHelper.release();
        }
        if (trackCursor != null) {
            trackCursor.close();
        }
        ViewCleaner.recycleView(findViewById(android.R.id.content));
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (trackCursor != null) {
            // The list position is used directly as the cursor row; if moveToPosition returns
            // false because the row is out of range, the tap does nothing.
            boolean gotoItem = trackCursor.moveToPosition(position);
            if (gotoItem) {
                try {
                    if (searchField != null) {
                        inputMethodManager.hideSoftInputFromWindow(searchField
                                .getApplicationWindowToken(), 0);
                    }
                    // Plays a one-track array starting at index 0, with the track id read from
                    // column 3.
                    CursorUtils.playTracks(playbackService, new long[]{trackCursor.getInt(3)}, 0);
                    // After playback starts, a volume-down key-down event is sent through an input
                    // connection on the clicked view.
                    new BaseInputConnection(v, true)
                            .sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_VOLUME_DOWN));
                } catch (Exception ignored) {

                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View v, int position,
                                   long id) {
        if (searchField != null) {
            inputMethodManager.hideSoftInputFromWindow(searchField
                    .getApplicationWindowToken(), 0);
        }
        longClickPosition = position;
        CustomAlertDialog selectAction;
        // Before Honeycomb the one-argument dialog constructor is used; later versions pass the
        // extra byte flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            selectAction = new CustomAlertDialog(this);
        } else {
            selectAction = new CustomAlertDialog(this, (byte) 0);
        }
        // If the row cannot be reached, the dialog is shown without a title.
        if (trackCursor.moveToPosition(longClickPosition)) {
            selectAction.setTitle(trackCursor.getString(0));
        }
        // The label order fixes the index the listener receives: 0 play next, 1 add to now
        // playing, 2 artist, 3 album, 4 web search, 5 ringtone, 6 add to playlist, 7 info.
        selectAction.setItems(
                new String[]{
                        getString(R.string.play_next),
                        getString(R.string.add_to_now_playing),
                        getString(R.string.go_to_artist),
                        getString(R.string.go_to_album),
                        getString(R.string.web_search),
                        getString(R.string.set_as_ringtone),
                        getString(R.string.add_to_playlist_),
                        getString(R.string.info)
                }, itemClickListener);
        selectAction.show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    /** Returns the id of the playlist with the given name, or -1 if there is none. */
    static int getPlaylistId(String name, Context context) {
        // Matches the name exactly; with several playlists of that name, the id of the first row
        // returned is used.
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "name=?",
                        new String[]{name}, "name");
        // Remains -1 when the query returns a null cursor or no rows.
        int playlistId = -1;
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                playlistId = cursor.getInt(0);
            }
            cursor.close();
        }
        return playlistId;
    }

}
