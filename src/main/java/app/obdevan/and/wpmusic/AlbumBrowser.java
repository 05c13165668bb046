package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

/** Music from the top menu: a pivot of albums (with the letter bar) and songs. */
public class AlbumBrowser extends MediaActivity implements ServiceConnection {
	ListView albumsList, songsList;
	AlbumsAdapter albumsAdapter;
	TrackBrowser tracks;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.merge_dual_pivot);
		bindTopBar();
		((WPPivotControl) findViewById(R.id.mPivot)).a(0, getString(R.string.albums)).a(1, getString(R.string.songs));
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
		serviceConnection = this;
		startService(intent);
		bindService(intent, this, 0);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		playbackService = ((PlaybackBinder) service).getService();
		hideTimer.start();
		registerReceiver(pauseReceiver, new IntentFilter("app.obdevan.and.wpmusic.SERVICECHANGE"));
		if (albumsAdapter == null) {
			albumsAdapter = new AlbumsAdapter(this, playbackService, albumsList, prefs);
			albumsList.setAdapter(albumsAdapter);
			tracks = new TrackBrowser(this, playbackService, songsList, prefs, "");
			songsList.setAdapter(tracks);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		playbackService = null;
		serviceConnection = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			unbindService(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		albumsList.setAdapter(null);
		songsList.setAdapter(null);
		if (albumsAdapter != null) {
			albumsAdapter.release();
			tracks.release();
		}
		super.onDestroy();
	}
}
