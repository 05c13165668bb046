/*
 * Supplies album rows to a ListView from one MediaStore albums cursor, which the constructor
 * queries once, sorted by album key. getView binds the title, artist and artwork, and decides
 * whether to show a letter header bar above each row. Taps on a row's text container open
 * AlbumSelected, while long presses, art taps and header taps go to listener objects built in the
 * constructor. A content observer watches the albums URI. release() unregisters it, closes the
 * cursor and drops its references; dismissAll() only clears the art cache and closes any dialog.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Adapter to provide views holding info of albums to the listview.
 * Also holds the logic to display the header letter bar above the albums.
 * @see #getView
 * */

public final class AlbumsAdapter extends BaseAdapter implements View.OnClickListener, View.OnTouchListener {
    Activity activity;
    private LayoutInflater inflater=null;
    //Handler to initialize listener to refresh adapter
    private Handler handler = new Handler();

    /**
     * Artwork size in pixels: 110 dp scaled by display density and truncated, so at density 2.0 it
     * is 220.
     */
    private final int itemWidth;
    private AlbumArtLoader3 artLoader;
    private final View.OnLongClickListener metaLongClickListener;
    /**
     * Every album art view shares this listener, so a long press on the art opens the same
     * handling as a long press on the row's text.
     */
    final View.OnLongClickListener longClickListener = new AlbumLongClickListener(this);
    private View.OnClickListener albumClickListener, headerClickListener;
    Dialog dialog;
    /**
     * Column order is fixed by the query projection: 0 album, 1 artist, 2 _ID, 3 album key.
     * getView, getItem and onClick read the cursor by these indexes.
     */
    Cursor cursor;
    ContentResolver resolver;
    ContentObserver observer;

    /**
     * Returns the shared cursor moved to the row, not a copy, so a later move by getView or
     * onClick changes what the caller reads.
     */
    @Override
    public final Object getItem(int position) {
        cursor.moveToPosition(position);
        return cursor;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are row positions, so an id names a place in the list, not a particular album.
        return position;
    }

    public AlbumsAdapter(final Activity activity, final PlaybackService service, final ListView list,
                         SharedPreferences pref) {
        this.activity=activity;
        resolver = activity.getContentResolver();

        inflater = activity.getLayoutInflater();

        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                110.0f, activity.getResources().getDisplayMetrics());
        artLoader = new AlbumArtLoader3(activity, false);

        // Sorting by album key keeps albums with the same leading letter next to each other, which
        // the header-bar check in getView depends on.
        cursor = resolver.query (MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String [] {MediaStore.Audio.Albums.ALBUM,
                        MediaStore.Audio.Albums.ARTIST,
                        MediaStore.Audio.Albums._ID,
                        MediaStore.Audio.Albums.ALBUM_KEY},
                null,
                null,
                MediaStore.Audio.Albums.ALBUM_KEY
        );

        metaLongClickListener = new LongClickMenuListener(this, service, pref);

        albumClickListener = new AlbumArtClickListener(this, service);

        headerClickListener = new LetterBarClickListener(this, pref, list);


        // The registration below passes true, so changes to any URI below the albums URI also
        // notify this observer.
        observer = new AlbumsContentObserver(this, handler);
        if (observer != null) {
            //Listen for changes to the albums in the media store
            resolver.registerContentObserver(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    true, observer);
        }


    }

    /**
     * After this the adapter holds no cursor, resolver or activity, so getView, onClick and
     * getPlaylistId must not run again; getCount still returns 0.
     */
    final void release() {
        if (observer != null) {
            resolver.unregisterContentObserver(observer);
        }
        observer = null;
        handler.removeCallbacks(null);
        handler = null;
        handler = null;
        if (cursor != null) cursor.close();
        activity = null;
        inflater = null;
        if (artLoader != null) {
            artLoader.release();
            artLoader = null;
        }
        albumClickListener = null;
        headerClickListener = null;
        dialog = null;
        resolver = null;
        cursor = null;
    }

    /**
     * Unlike release(), this keeps the cursor and observer, so the adapter can still bind rows
     * afterwards.
     */
    public final void dismissAll() {
        if (artLoader != null) artLoader.clearCache();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    @Override
    public final int getCount() {
       // Zero when there is no cursor, either because the query returned null or because release()
       // has run.
       return cursor!=null?cursor.getCount():0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AlbumRowHolder aholder;

        //Recycle or inflate the view
        if (convertView==null) {
            // A new row inflates the layout once, wires all listeners and stores the holder as the
            // tag; a recycled row reuses that holder and only has its data rebound below.
            convertView=inflater.inflate(R.layout.albums_listview, parent, false);
            aholder=new AlbumRowHolder(this, (byte) 0);

            aholder.artistText = (TextView) convertView.findViewById(R.id.TextView_rowartist);

            aholder.songText= (TextView) convertView.findViewById(R.id.TextView_rowsong);
            aholder.songText.setTypeface(FontManager.regularTypeface);

            aholder.artistText.setTypeface(FontManager.regularTypeface);
            aholder.artistText.setTextColor(ThemeColors.dimWhite);

            aholder.firstBar = (TextView) convertView.findViewById(R.id.TextView_firstbar);
            aholder.firstBar.setTypeface(FontManager.regularTypeface);
            aholder.firstBar.setOnClickListener(headerClickListener);

            aholder.metaContainer = (LinearLayout) convertView.findViewById(R.id.metacontainer);
            // Clicks on the container go to onClick, which reads the position tag set further down
            // in this method.
            aholder.metaContainer.setOnClickListener(this);
            aholder.metaContainer.setOnTouchListener(this);
            aholder.metaContainer.setOnLongClickListener(metaLongClickListener);

            aholder.albumArt = convertView.findViewById(R.id.ImageView_album);
            aholder.albumArt.setOnClickListener(albumClickListener);
            aholder.albumArt.setOnLongClickListener(longClickListener);
            aholder.albumArt.setOnTouchListener(this);

            convertView.setTag(aholder);
        }
        else{
            aholder=(AlbumRowHolder) convertView.getTag();
        }

        cursor.moveToPosition(position);

        //Set the position of the item as the tag of the container so it can be used onClick to know what item was clicked
        aholder.metaContainer.setTag(position);

        aholder.songText.setText(cursor.getString(0));
        aholder.artistText.setText(cursor.getString(1));

        // Artwork is looked up by the album _ID from column 2 and sized to itemWidth.
        artLoader.setArtwork(cursor.getInt(2), aholder.albumArt, itemWidth);

        //Show or hide the letter header for each item depending on the previous item's starting letter
        String firstLetter = ViewCleaner.getFirstLetter(cursor.getString(0));
        aholder.firstBar.setText(firstLetter);
        if (ViewCleaner.enabled) {
            // For the first row, position - 1 is -1, so the move fails and the header always shows
            // while the bar is enabled. Otherwise this leaves the cursor on the previous row,
            // which is why every reader repositions the cursor before reading it.
            if (!cursor.moveToPosition(position-1)) {
                aholder.firstBar.setVisibility(View.VISIBLE);
                aholder.firstBar.setBackgroundColor(ThemeColors.accentColor);
                aholder.firstBar.setTextColor(ThemeColors.defaultTextColor);
            } else {
                // If the previous row's letter starts with this row's letter, the bar is hidden.
                // For example, "B" after "B" hides it, and "C" after "B" shows it.
                String previousLetter = ViewCleaner.getFirstLetter(cursor.getString(0));
                //Do not show if the previous started with the same first letter
                if (previousLetter.startsWith(firstLetter) )
                    aholder.firstBar.setVisibility(View.GONE);
                else {
                    aholder.firstBar.setVisibility(View.VISIBLE);
                    aholder.firstBar.setBackgroundColor(ThemeColors.accentColor);
                    aholder.firstBar.setTextColor(ThemeColors.defaultTextColor);
                }
            }
        } else {
            aholder.firstBar.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Only metacontainer views have this listener, so the tag is the Integer row position set in
     * getView. If the cursor cannot move to that row, no activity is started.
     */
    @Override
    public final void onClick (View v) {
        //Start the AlbumSelected activity after putting the intent extras that contains the
        //  album's name and artist name

        Intent i = new Intent(activity.getApplicationContext(), AlbumSelected.class);

        if (cursor.moveToPosition((Integer)v.getTag())) {
            Bundle extras = new Bundle();

            // The extras carry the album key, title and artist from columns 3, 0 and 1.
            extras.putString("albumkey", cursor.getString(3));
            extras.putString("album", cursor.getString(0));
            extras.putString("artist", cursor.getString(1));

            i.putExtras(extras);

            activity.startActivity(i);
        }
    }

    //Returns the id of the playlist with the given name, or -1 if there is none
    static int getPlaylistId(AlbumsAdapter adapter, String name) {
        // Matches the name exactly through a bound argument. If the cursor is null or has no row,
        // the result stays -1; with several matches, the first row in name order wins.
        Cursor c = adapter.resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "name=?", new String[]{name}, "name");
        int id = -1;
        if (c != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the id stays -1.
            c.moveToFirst();
            if (!c.isAfterLast()) {
                id = c.getInt(0);
            }
            c.close();
        }
        return id;
    }

    /**
     * Returning false leaves the event unconsumed, so the click and long-click listeners on the
     * same views still fire.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    
}
