package app.obdevan.and.wpmusic;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/** Top artists: name, listeners, picture; a tapped picture opens the artist's page. */
final class ArtistsAdapter extends ChartAdapter {
	ArtistsAdapter(MoreActivity activity, JSONArray items) {
		super(activity, items);
	}

	@Override
	void bind(JSONObject item, TextView title, TextView subtitle, ImageView image) {
		title.setText(item.optInt("rank") + ". " + item.optString("name"));
		subtitle.setText(activity.countFormat.format(item.optInt("listeners")) + activity.listenersSuffix);
		image.setTag(R.id.img, item.optString("url"));
		image.setOnClickListener(activity.chartsClickListener);
		activity.coverAdapter.show(item.optString("image"), image);
	}
}
