/*
 * Chart task for the top tracks: load fetches the first page of 40 tracks from the client, and
 * show marks them loaded and installs a new TracksAdapter on the tracks list.
 */
package app.obdevan.and.wpmusic;

import org.json.JSONArray;

final class TracksChartTask extends ChartTask {
	TracksChartTask(MoreActivity activity) {
		super(activity);
	}

	@Override
	JSONArray load(EMusicClient client) throws Exception {
		return client.getTop40TrackChart(40, 1).getJSONArray("tracks");
	}

	@Override
	void show(JSONArray chart) {
		activity.tracksLoaded = true;
		activity.tracksAdapter = new TracksAdapter(activity, chart);
		activity.tracksList.setAdapter(activity.tracksAdapter);
	}
}
