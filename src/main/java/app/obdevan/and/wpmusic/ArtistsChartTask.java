/*
 * Loads the first page of a 40-entry top artists chart, puts it in MoreActivity's artist list and
 * marks the artists chart as loaded.
 */
package app.obdevan.and.wpmusic;

import org.json.JSONArray;

final class ArtistsChartTask extends ChartTask {
	ArtistsChartTask(MoreActivity activity) {
		super(activity);
	}

	@Override
	JSONArray load(EMusicClient client) throws Exception {
		return client.getTop40ArtistChart(40, 1).getJSONArray("artists");
	}

	@Override
	void show(JSONArray chart) {
		activity.artistsLoaded = true;
		activity.artistsAdapter = new ArtistsAdapter(activity, chart);
		activity.artistsList.setAdapter(activity.artistsAdapter);
	}
}
