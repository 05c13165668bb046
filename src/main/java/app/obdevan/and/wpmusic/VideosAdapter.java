/*
 * Chart adapter that binds each video JSON object to a rank-numbered title, a line with the artist
 * and formatted view count, and a thumbnail loaded from its image URL.
 */
package app.obdevan.and.wpmusic;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/** Top videos: title, artist and views; a tapped row plays the video (ChartsItemClickListener). */
final class VideosAdapter extends ChartAdapter {
	VideosAdapter(MoreActivity activity, JSONArray items) {
		super(activity, items);
	}

	@Override
	void bind(JSONObject item, TextView title, TextView subtitle, ImageView image) {
		title.setText(item.optInt("rank") + ". " + item.optString("title"));
		subtitle.setText(item.optString("artist") + " | " + MoreActivity.formatCount(item.optInt("views")));
		activity.thumbAdapter.show(item.optString("image"), image);
	}
}
