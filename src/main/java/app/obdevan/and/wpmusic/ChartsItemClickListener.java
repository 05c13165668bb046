package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/** Plays a tapped chart video in the device's video player. */
final class ChartsItemClickListener implements AdapterView.OnItemClickListener {
	final MoreActivity activity;

	ChartsItemClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject video = (JSONObject) parent.getItemAtPosition(position);
		// A null entry, such as ChartAdapter's placeholder row, is ignored.
		if (video != null)
			activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(video.optString("url")), "video/*"));
	}
}
