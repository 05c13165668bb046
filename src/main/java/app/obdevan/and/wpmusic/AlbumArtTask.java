/*
 * Has no background work; its post step runs on the main thread once the task is executed.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

// Started after a track starts: refreshes the lock screen with the track's art and metadata.
final class AlbumArtTask extends AsyncTask<Void, Void, Void> {
	private final PlaybackService service;

	AlbumArtTask(PlaybackService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Passes the service's playing state as it is when the task finishes.
		service.setLockScreenPlaying(service.isPlayingNow());
	}
}
