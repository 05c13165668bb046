/*
 * Resolves the album id, where an album key overrides the "id" extra, then queries its tracks in
 * track-number order into one cursor and keeps their titles in songData. The cursor stays open for
 * the life of the screen. Taps and menu actions move it to the row's position, read the track id
 * and pass it to playbackService. Deleting a track closes the cursor, queries again and refreshes
 * both adapters.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.CustomAlertDialog;
import app.util.FileUtils;

import java.util.ArrayList;

/**
 * One album's tracks under its art, opened with "id" or "albumkey" plus "album" and "artist". A tap
 * plays the album from that track; a long press offers play next, add to now playing and delete.
 */
public class AlbumSelected extends MediaActivity implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Order matters: index 0 is the track id and index 4 is the title that query reads.
	 */
	static final String[] COLUMNS = { "_id", "album_id", "track", "artist", "title" };
	Cursor cursor;
	int albumId;
	String title, artist;
	AlbumArtLoader3 imageLoader;
	SongAdapter songAdapter;
	final ArrayList<String> songData = new ArrayList<String>();
	ListView list;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_baseview);
		Bundle extras = getIntent().getExtras();
		title = extras.getString("album");
		artist = extras.getString("artist");
		String key = extras.getString("albumkey");
		albumId = extras.getInt("id");
		// A key lookup replaces the id; if nothing matches, the "id" extra stays in use.
		if (key != null) {
			Cursor c = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { "_id" },
					"album_key=?", new String[] { key }, null);
			if (c.moveToFirst())
				albumId = c.getInt(0);
			c.close();
		}
		bindTopBar();
		((TextView) findViewById(R.id.TextView_small_header)).setText(artist == null ? "" : artist.toUpperCase());
		((TextView) findViewById(R.id.TextView_large_header)).setText(title == null ? "" : title.toLowerCase());
		setupListeners();
		imageLoader = new AlbumArtLoader3(this, false);
		query();
		list = (ListView) findViewById(R.id.ListView01);
		list.setDividerHeight(0);
		list.setAdapter(new AlbumSelectedAdapter(this));
	}

	private void query() {
		cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS, "album_id=?",
				new String[] { String.valueOf(albumId) }, "track");
		// Cleared first, so a query after a delete doesn't add titles to the old ones.
		songData.clear();
		while (cursor.moveToNext())
			songData.add(cursor.getString(4));
	}

	void onSongAdapterCreated() {
		songAdapter.setNotifyOnChange(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = new Intent(this, PlaybackService.class);
		serviceConnection = new PlaybackConnection2(this);
		startService(intent);
		bindService(intent, serviceConnection, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// Each row's tag is its position in the cursor; any failure leaves the player
			// unopened.
			PlaybackQueue.playFromCursor(playbackService, cursor, (Integer) v.getTag());
			startActivity(new Intent(this, PlayerActivity.class));
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onLongClick(View v) {
		final int position = (Integer) v.getTag();
		CustomAlertDialog menu = new CustomAlertDialog(this, (byte) 0);
		menu.setTitle(songAdapter.getItem(position));
		menu.setItems(new String[] { getString(R.string.play_next), getString(R.string.add_to_now_playing),
				getString(R.string.delete_) }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				// If the position no longer exists in the cursor, the choice does nothing.
				if (!cursor.moveToPosition(position))
					return;
				long[] id = { cursor.getLong(0) };
				// Choice 0 enqueues with mode 2, choice 1 with mode 3, and choice 2 deletes.
				if (which < 2)
					playbackService.enqueue(id, which == 0 ? 2 : 3);
				else {
					FileUtils.deleteTracks(getApplicationContext(), id);
					// The old cursor is closed before query replaces it; both adapters are then
					// told that the rows changed.
					cursor.close();
					query();
					songAdapter.notifyDataSetChanged();
					((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
				}
			}
		});
		menu.show();
		return true;
	}

	@Override
	public void onDestroy() {
		list.setAdapter(null);
		// The adapter is detached before the cursor closes, so no row is drawn from a closed
		// cursor.
		cursor.close();
		imageLoader.release();
		super.onDestroy();
	}
}
