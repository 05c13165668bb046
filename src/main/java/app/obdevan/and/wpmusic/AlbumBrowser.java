/*
 * Builds the albums and songs pivot, then waits for the playback service. Every resume starts and
 * binds the service, and the connection callback fills both lists. The adapters are made once, and
 * on destroy they are detached and then released.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

/** Music from the top menu: a pivot of albums (with the letter bar) and songs. */
public class AlbumBrowser extends MediaActivity {
	ListView albumsList, songsList;
	AlbumsAdapter albumsAdapter;
	TrackBrowser tracks;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.merge_dual_pivot);
		bindTopBar();
		((WPPivotControl) findViewById(R.id.mPivot)).setHeader(0, getString(R.string.albums)).setHeader(1, getString(R.string.songs));
		((TextView) findViewById(R.id.TextView_small_header)).setText(getString(R.string.music).toUpperCase());
		albumsList = (ListView) findViewById(R.id.lay1);
		songsList = (ListView) findViewById(R.id.lay2);
		albumsList.setDividerHeight(0);
		songsList.setDividerHeight(0);
		setupListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = new Intent(this, PlaybackService.class);
		// Calls showLists only after the base connection handling has run.
		serviceConnection = new PlaybackConnection2(this) {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				super.onServiceConnected(name, service);
				showLists();
			}
		};
		// Starting the service before binding with flag 0 lets the bind connect, since flag 0
		// doesn't create the service.
		startService(intent);
		bindService(intent, serviceConnection, 0);
	}

	/** Once the service is bound, fills the lists. */
	void showLists() {
		// Each resume binds and connects again; this guard keeps the existing adapters instead of
		// building new ones every time.
		if (albumsAdapter == null) {
			albumsAdapter = new AlbumsAdapter(this, playbackService, albumsList, prefs);
			albumsList.setAdapter(albumsAdapter);
			tracks = new TrackBrowser(this, playbackService, songsList, prefs, "");
			songsList.setAdapter(tracks);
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
		// Detaches the lists first so no view asks a released adapter for rows.
		albumsList.setAdapter(null);
		songsList.setAdapter(null);
		// Both adapters are made together, so one null check covers both releases.
		if (albumsAdapter != null) {
			albumsAdapter.release();
			tracks.release();
		}
		super.onDestroy();
	}
}
