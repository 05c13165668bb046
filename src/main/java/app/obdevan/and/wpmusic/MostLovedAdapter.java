/*
 * Binds one entry of a loved-albums chart into a list row, with rank and title on the first line
 * and artist and formatted love count on the second. The cover carries the album's url as its
 * R.id.img tag for the activity's shared charts click listener, and its picture comes from the
 * activity's thumbnail adapter.
 */
package app.obdevan.and.wpmusic;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/** Most loved albums: title, artist and loves; a tapped cover opens the album's page. */
final class MostLovedAdapter extends ChartAdapter {
	MostLovedAdapter(MoreActivity activity, JSONArray items) {
		super(activity, items);
	}

	@Override
	void bind(JSONObject item, TextView title, TextView subtitle, ImageView image) {
		// Missing fields fall back to optInt's 0 and optString's empty string, so a row without a
		// rank reads "0. " followed by the title.
		title.setText(item.optInt("rank") + ". " + item.optString("title"));
		subtitle.setText(item.optString("artist") + " | " + MoreActivity.formatCount(item.optInt("loves")));
		image.setTag(R.id.img, item.optString("url"));
		image.setOnClickListener(activity.chartsClickListener);
		activity.thumbAdapter.show(item.optString("image"), image);
	}
}
