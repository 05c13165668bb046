/*
 * Shows one genre in a two-pane pivot, with albums first and songs second. The genre name and id
 * come from the "genre" and "id" intent extras. The songs adapter is built from the genre id.
 * Tapping a song plays the adapter's cursor from that position and opens the player, and a long
 * press opens an options dialog handled by GenreSongOptionsListener. The playback service is bound
 * on resume and unbound on pause, and both adapters are released on destroy. getPlaylistId is a
 * static lookup from a playlist name to its media store id.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import app.obdevan.customview.CustomAlertDialog;

public class GenresSelected extends MediaActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	ListView songsList, albumsList;
	private GenreSongsAdapter songsAdapter;
	GenreAlbumsAdapter albumsAdapter;
	int genreId;
	private TextView smallHeader;
	private int accentColor=ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

        setContentView(R.layout.merge_dual_pivot);

        super.bindTopBar();

		albumsList = (ListView) findViewById(R.id.lay1);
		albumsList.setSelector(R.drawable.nothumb);
		albumsList.setFadingEdgeLength(0);
		albumsList.setDividerHeight(0);

		songsList = (ListView) findViewById(R.id.lay2);
		songsList.setSelector(R.drawable.nothumb);
		songsList.setFadingEdgeLength(0);
		songsList.setDividerHeight(0);

		songsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		songsList.setFriction(0.0025f);
		albumsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		albumsList.setFriction(0.0025f);

        pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
        pivotControl.setHeader(0, getString(R.string.albums))
            .setHeader(1, getString(R.string.songs));

		// Reselecting the header of the current pane is handled by a listener built with this
		// activity.
		pivotControl.setReselectListener(new ScrollToTopListener(this));

		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldTypeface);
		final Bundle extras = getIntent().getExtras();
		// The "genre" extra must be present, because toUpperCase is called on it.
		smallHeader.setText(extras.getString("genre").toUpperCase());

		// getInt returns 0 when "id" is missing, so the songs adapter would then be built for id
		// 0.
		genreId = extras.getInt("id");
		songsAdapter = new GenreSongsAdapter(this, genreId);
		
		super.setupListeners();
		
		songsList.setAdapter(songsAdapter);
		songsList.setOnItemClickListener(GenresSelected.this);
		songsList.setOnItemLongClickListener(GenresSelected.this);

	}

    private WPPivotControl pivotControl;

	@Override
	public void onResume() {
		super.onResume();
		final Intent intent = new Intent(GenresSelected.this,
				PlaybackService.class);
		serviceConnection = new GenresServiceConnection(this);
		startService(intent);
		bindService(intent, serviceConnection, 0);
		if (accentColor != ThemeColors.accentColor) {
			accentColor = ThemeColors.accentColor;
			volumeText.setTextColor(accentColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
		// The albums adapter is only null-checked here, because it may never have been assigned.
		if (albumsAdapter != null) {
			albumsAdapter.clearImageCache();
		}
	}

	@Override
	public void onDestroy() {

		// release cursors
		if (songsAdapter != null) {
			// The adapters are released and nulled before their lists are detached, so later calls
			// see null and skip them.
			songsAdapter.release(this);
			songsAdapter = null;
		}
		if (albumsAdapter != null) {
			albumsAdapter.release(this);
			albumsAdapter = null;
		}

		songsList.setAdapter(null);
		albumsList.setAdapter(null);

		MediaUtils.recycleView(findViewById(android.R.id.content));

		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		try {
			// The position indexes rows of the songs adapter's cursor. Failures are swallowed and
			// the tap does nothing.
			PlaybackQueue.playFromCursor(playbackService,
					songsAdapter.getCursor(), position);
			startActivity(new Intent(getApplicationContext(),
					PlayerActivity.class));

		} catch (Exception e) {
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		CustomAlertDialog dialog;

		// Builds the dialog with one constructor before Honeycomb and with the byte-argument
		// constructor from Honeycomb on.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			dialog = new CustomAlertDialog(GenresSelected.this);
		else
			dialog = new CustomAlertDialog(GenresSelected.this, (byte) 0);

		// GenreSongOptionsListener gets the chosen index in this order of six options, along with
		// the pressed row view.
		dialog.setItems(new String[] { getString(R.string.play_next),
				getString(R.string.add_to_now_playing),
				getString(R.string.web_search), getString(R.string.set_as_ringtone),
				getString(R.string.add_to_playlist_), getString(R.string.info) }, new GenreSongOptionsListener(this, view));
		dialog.show();

		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

	// returns the id of the playlist with the given name, or -1 if there is none
	static int getPlaylistId(String playlistName, Context context) {
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				"name=?", new String[] { playlistName }, "name");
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
