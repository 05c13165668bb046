/*
 * Builds six styled ListViews inside a pivot. On every resume it starts and binds PlaybackService
 * with a fresh connection whose callback fills the lists. The adapters are created only after
 * binding and keep that first service. Pausing unbinds and pauses album loading, and destroying
 * detaches and ends every adapter.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.View;
import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

/**
 * The music library: a pivot of artists, albums, songs, genres, playlists and folders. The lists
 * are filled once PlaybackService is bound, because their adapters play through it.
 * showtiles (the "showjumptile_check" setting) shows the letter headers that open the jump tiles.
 */
public class Main extends MediaActivity {

	/**
	 * Static, so every screen sees the value read in the latest onResume.
	 */
	static boolean showtiles = true;

	/**
	 * The index order matches the pivot headers, from 0 for artists through 5 for folders.
	 */
	ListView[] lists = new ListView[6];
	ArtistLazyAdapter artistAdapter;
	AlbumLazyAdapter albumAdapter;
	SongLazyAdapter songAdapter;
	GenresNamesAdapter genreAdapter;
	PlaylistNamesAdapter playlistAdapter;
	FolderNamesAdapter folderAdapter;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_pivot);
		bindTopBar();
		((WPPivotControl) findViewById(R.id.mPivot)).setHeader(0, getString(R.string.artists))
				.setHeader(1, getString(R.string.albums)).setHeader(2, getString(R.string.songs))
				.setHeader(3, getString(R.string.genres)).setHeader(4, getString(R.string.playlist))
				.setHeader(5, getString(R.string.folders));
		int[] ids = { R.id.lay0, R.id.lay1, R.id.lay2, R.id.lay3, R.id.lay4, R.id.lay5 };
		for (int i = 0; i < 6; i++) {
			lists[i] = (ListView) findViewById(ids[i]);
			lists[i].setSelector(R.drawable.nothumb);
			lists[i].setFadingEdgeLength(0);
			lists[i].setDividerHeight(0);
			lists[i].setOverScrollMode(View.OVER_SCROLL_NEVER);
			// Lower than the platform's default scroll friction, so flings travel further.
			lists[i].setFriction(0.0025f);
		}
		setupListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		showtiles = prefs.getBoolean("showjumptile_check", true);
		Intent intent = new Intent(this, PlaybackService.class);
		// A new connection is made on every resume, because onPause unbinds the previous one.
		serviceConnection = new PlaybackConnection2(this) {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				super.onServiceConnected(name, service);
				showLists();
			}
		};
		startService(intent);
		// With flag 0 the bind does not create the service, so the startService call just before
		// it is what brings it up.
		bindService(intent, serviceConnection, 0);
	}

	/** Once the service is bound, fills the lists. */
	void showLists() {
		// Later rebinds return here, so the adapters are built once per activity and keep the
		// first service reference.
		if (artistAdapter != null)
			return;
		Display d = getWindowManager().getDefaultDisplay();
		artistAdapter = new ArtistLazyAdapter(this, playbackService, lists[0], d, null);
		albumAdapter = new AlbumLazyAdapter(this, lists[1], playbackService, d, null);
		songAdapter = new SongLazyAdapter(this, playbackService, lists[2], prefs, d, null);
		genreAdapter = new GenresNamesAdapter(this, playbackService);
		playlistAdapter = new PlaylistNamesAdapter(this, this, playbackService);
		folderAdapter = new FolderNamesAdapter(this, playbackService);
		lists[0].setAdapter(artistAdapter);
		lists[1].setAdapter(albumAdapter);
		lists[2].setAdapter(songAdapter);
		lists[3].setAdapter(genreAdapter);
		lists[4].setAdapter(playlistAdapter);
		lists[5].setAdapter(folderAdapter);
	}

	@Override
	public void onPause() {
		super.onPause();
		// unbindService throws when nothing is bound, and that exception is ignored.
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
		if (albumAdapter != null)
			albumAdapter.pauseMe();
	}

	@Override
	public void onDestroy() {
		// The lists drop their adapters before those adapters are ended.
		for (ListView l : lists)
			l.setAdapter(null);
		// One check covers all six adapters, because showLists creates them together.
		if (artistAdapter != null) {
			artistAdapter.endMe();
			albumAdapter.endMe();
			songAdapter.endMe();
			genreAdapter.endMe();
			playlistAdapter.endMe();
			folderAdapter.endMe();
		}
		super.onDestroy();
	}
}
