/*
 * Loads the first page of up to 40 chart albums from the EMusicClient in the background, then
 * marks the loved list loaded and installs a MostLovedAdapter over the result.
 */
package app.obdevan.and.wpmusic;

import org.json.JSONArray;

final class MostLovedChartTask extends ChartTask {
	MostLovedChartTask(MoreActivity activity) {
		super(activity);
	}

	@Override
	JSONArray load(EMusicClient client) throws Exception {
		// Throws a JSONException when the response has no "albums" array.
		return client.getTop40AlbumsChart(40, 1).getJSONArray("albums");
	}

	@Override
	void show(JSONArray chart) {
		activity.mostLovedLoaded = true;
		activity.mostLovedAdapter = new MostLovedAdapter(activity, chart);
		activity.mostLovedList.setAdapter(activity.mostLovedAdapter);
	}
}
