/*
 * Shows the recently added songs from RecentSongLazyAdapter in the shared list layout.
 * PlaybackService is bound through a new PlaybackConnection2 on each resume and unbound on pause.
 * A tap hands the adapter's cursor and position to PlaybackQueue and opens the player.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/** Songs added in the last six weeks, newest first; a tap plays from that song. */
public class RecentlyAddedSongs extends MediaActivity implements AdapterView.OnItemClickListener {
	ListView list;
	RecentSongLazyAdapter adapter;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_baseview);
		bindTopBar();
		((TextView) findViewById(R.id.TextView_small_header)).setText(getString(R.string.playlist).toUpperCase());
		((TextView) findViewById(R.id.TextView_large_header)).setText(getString(R.string.recently_added).toLowerCase());
		setupListeners();
		list = (ListView) findViewById(R.id.ListView01);
		list.setDividerHeight(0);
		adapter = new RecentSongLazyAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = new Intent(this, PlaybackService.class);
		// A new connection is made on every resume, so onPause always unbinds the one from the
		// latest bind.
		serviceConnection = new PlaybackConnection2(this);
		// The service is started first because a bind with flags 0 would not create it.
		startService(intent);
		bindService(intent, serviceConnection, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Unbinding a connection that is not bound throws IllegalArgumentException, which is
			// ignored here.
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try {
			// If the service is not yet bound or the call throws, the exception is swallowed and
			// the player is not opened.
			PlaybackQueue.playFromCursor(playbackService, (Cursor) adapter.getItem(position), position);
			startActivity(new Intent(this, PlayerActivity.class));
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// The adapter is detached before endMe so the list stops asking it for rows.
		list.setAdapter(null);
		adapter.endMe();
		super.onDestroy();
	}
}
