/*
 * Chart adapter that binds each track JSON object to a numbered title, a line with the artist and
 * formatted play count, and a thumbnail.
 */
package app.obdevan.and.wpmusic;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/** Top tracks: title, artist and plays; a tapped picture plays the track's sample. */
final class TracksAdapter extends ChartAdapter {
	TracksAdapter(MoreActivity activity, JSONArray items) {
		super(activity, items);
	}

	@Override
	void bind(JSONObject item, TextView title, TextView subtitle, ImageView image) {
		title.setText(item.optInt("rank") + ". " + item.optString("title"));
		subtitle.setText(item.optString("artist") + " | " + MoreActivity.formatCount(item.optInt("plays")));
		// The picture carries the item under R.id.img so the click listener can tell which track
		// was tapped.
		image.setTag(R.id.img, item);
		image.setOnClickListener(activity.chartsLongClickListener);
		activity.thumbAdapter.show(item.optString("image"), image);
	}
}
