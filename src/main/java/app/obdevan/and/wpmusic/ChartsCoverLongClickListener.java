/*
 * Click handler that reads a track JSON object from the view's R.id.img tag and streams its sample
 * URL under the title "artist - title".
 */
package app.obdevan.and.wpmusic;

import android.view.View;

import org.json.JSONObject;

/** Plays the sample of a tapped track's picture in PlaybackService. */
final class ChartsCoverLongClickListener implements View.OnClickListener {
	final MoreActivity activity;

	ChartsCoverLongClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		JSONObject track = (JSONObject) v.getTag(R.id.img);
		// The tap does nothing while the activity has no bound playback service.
		if (activity.playbackService != null)
			activity.playbackService.playStream(track.optString("sample"), track.optString("artist") + " - " + track.optString("title"));
	}
}
