/*
 * Runs one ScrobbleSubmitTask off the UI thread. An empty album is used when only artist and track
 * are given, and fewer than two parameters throws.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

// Sends {artist, track[, album]} to the player-stream service in the background.
final class ShoutTask extends AsyncTask<String, Void, Void> {
	@Override
	protected Void doInBackground(String... params) {
		new ScrobbleSubmitTask(params[0], params[1], params.length > 2 ? params[2] : "").run();
		return null;
	}
}
