/*
 * Writes play entries to two tables on a background thread. PLAYBACK_HISTORY keeps one row per
 * media type and track, with a play count and last play time. PLAYBACK_HISTORY_ALBUMS gets a new
 * row with album and time for every play. Afterwards the history-exists flag and the last entry's
 * artist are stored in the service's preferences.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;

// Writes plays to PLAYBACK_HISTORY (a count per track) and PLAYBACK_HISTORY_ALBUMS.
final class PlayHistoryTask extends AsyncTask<PlayHistoryEntry, Void, Void> {
	private final PlaybackService service;

	PlayHistoryTask(PlaybackService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(PlayHistoryEntry... entries) {
		for (PlayHistoryEntry e : entries) {
			// Negative track ids are skipped entirely, including the album row.
			if (e.trackId < 0) {
				continue;
			}
			final String[] args = {e.mediaType, String.valueOf(e.trackId)};
			final Cursor c = DatabaseHelper.rawQuery(
					"SELECT PlayCount FROM PLAYBACK_HISTORY WHERE MediaType = ? AND Track_ID = ?", args);
			// No existing row leaves the count at 0, which selects the insert branch below.
			int count = 0;
			if (c != null) {
				if (c.moveToFirst()) {
					count = c.getInt(0);
				}
				c.close();
			}
			final ContentValues cv = new ContentValues();
			cv.put("PlayTime", e.playTime);
			cv.put("PlayCount", count + 1);
			// A track played once before has count 1, so its row is updated to PlayCount 2 and the
			// new time.
			if (count > 0) {
				DatabaseHelper.updateRows("PLAYBACK_HISTORY", cv, "MediaType = ? AND Track_ID = ?", args);
			} else {
				cv.put("MediaType", e.mediaType);
				cv.put("Track_ID", e.trackId);
				// The album id is stored as text in both tables.
				cv.put("Album_ID", String.valueOf(e.albumId));
				DatabaseHelper.insertRow("PLAYBACK_HISTORY", cv);
			}
			final ContentValues album = new ContentValues();
			album.put("Album_ID", String.valueOf(e.albumId));
			album.put("PlayTime", e.playTime);
			DatabaseHelper.insertRow("PLAYBACK_HISTORY_ALBUMS", album);
		}
		// LASTARTIST comes from the last entry passed in, even if that entry was skipped above.
		service.prefs.edit().putBoolean("HIST_Exists", true).putString("LASTARTIST", entries[entries.length - 1].artist).commit();
		return null;
	}
}
