/*
 * Shows the songs of the artist named by the "artist" extra. onCreate sets the headers and the
 * list, and onResume starts and binds PlaybackService. Once bound, showTracks builds a
 * TrackBrowser from the service and a selection filtered by the artist's id. Subclasses can
 * override smallHeader, largeHeader and selection to show another set of songs in the same screen.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

/**
 * One artist's songs (extra "artist"), opened from the library's artists. LovedSongs shows the loved
 * songs the same way.
 */
public class ArtistSelected extends MediaActivity {
	ListView list;
	TrackBrowser tracks;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_baseview);
		bindTopBar();
		((TextView) findViewById(R.id.TextView_small_header)).setText(smallHeader().toUpperCase());
		((TextView) findViewById(R.id.TextView_large_header)).setText(largeHeader().toLowerCase());
		setupListeners();
		list = (ListView) findViewById(R.id.ListView01);
		list.setDividerHeight(0);
	}

	String smallHeader() {
		return getString(R.string.artists);
	}

	String largeHeader() {
		return getIntent().getStringExtra("artist");
	}

	/** The " AND ..." clause of the songs shown; numeric ids only. */
	String selection() {
		// Looks the artist's id up by exact name; with no match, or no cursor, the id is -1 and
		// the clause filters on that.
		Cursor c = getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Artists._ID }, MediaStore.Audio.Artists.ARTIST + "=?",
				new String[] { largeHeader() }, null);
		long id = c != null && c.moveToFirst() ? c.getLong(0) : -1;
		if (c != null)
			c.close();
		// The clause is built from a long, so no text from the artist name ever enters it.
		return " AND artist_id=" + id;
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = new Intent(this, PlaybackService.class);
		// A fresh connection is made on every resume; its callback fills the list after the base
		// class has handled the binding.
		serviceConnection = new PlaybackConnection2(this) {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				super.onServiceConnected(name, service);
				showTracks();
			}
		};
		startService(intent);
		bindService(intent, serviceConnection, 0);
	}

	/** Once the service is bound, fills the lists. */
	void showTracks() {
		// The browser is built only once; later rebinds on resume keep the existing one.
		if (tracks == null) {
			tracks = new TrackBrowser(this, playbackService, list, prefs, selection());
			list.setAdapter(tracks);
		}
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
	public void onDestroy() {
		// The adapter is detached before the browser is released.
		list.setAdapter(null);
		if (tracks != null)
			tracks.release();
		super.onDestroy();
	}
}
