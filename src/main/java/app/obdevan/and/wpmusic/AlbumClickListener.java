/*
 * Reads the tapped row's track from trackAdapter by position and streams its listen address
 * through PlaybackService, titled "artist - title".
 */
package app.obdevan.and.wpmusic;

import android.view.View;

import org.json.JSONObject;

/** Plays a tapped track of the album screen through PlaybackService; the row's id is its position. */
final class AlbumClickListener implements View.OnClickListener {
	final FMA_AlbumSelected activity;

	AlbumClickListener(FMA_AlbumSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View row) {
		// Nothing plays when the adapter isn't built yet, when get gives null for the id, or when
		// the service isn't bound.
		JSONObject t = activity.trackAdapter == null ? null : activity.trackAdapter.get(row.getId());
		if (t != null && activity.playbackService != null)
			activity.playbackService.playStream(t.optString("track_listen_url"), t.optString("artist_name") + " - " + t.optString("track_title"));
	}
}
