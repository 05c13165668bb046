/*
 * Connects PlaylistSelected to the playback service through PlaybackConnection2 and then has it
 * build its song list.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.os.IBinder;

/** Binds PlaylistSelected to PlaybackService, then builds its song list. */
final class PlaylistConnection extends PlaybackConnection2 {
	PlaylistConnection(PlaylistSelected owner) {
		super(owner);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		super.onServiceConnected(name, service);
		// Runs after the base connection handling, so the adapter is only built once a service is
		// connected.
		PlaylistSelected.createAdapter((PlaylistSelected) owner);
	}
}
