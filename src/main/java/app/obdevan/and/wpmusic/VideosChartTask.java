/*
 * Chart task for the top videos: load asks the service base for 40 videos and takes the videos
 * array, and show marks them loaded and sets a new VideosAdapter.
 */
package app.obdevan.and.wpmusic;

import org.json.JSONArray;

final class VideosChartTask extends ChartTask {
	VideosChartTask(MoreActivity activity) {
		super(activity);
	}

	@Override
	JSONArray load(EMusicClient client) throws Exception {
		return client.getJSONObjectObject(MediaUtils.serviceBase + "videocharts?perPage=40").getJSONArray("videos");
	}

	@Override
	void show(JSONArray chart) {
		activity.videosLoaded = true;
		activity.videosAdapter = new VideosAdapter(activity, chart);
		activity.videosList.setAdapter(activity.videosAdapter);
	}
}
