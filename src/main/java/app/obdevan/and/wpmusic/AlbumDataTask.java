/*
 * Fetches the album record by id in the background. On the main thread it lists the artist,
 * release date and plain-text description under an optional cover header. On failure it lists the
 * artist and a connection error, and falls back to the cover address the screen already had.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/** Fills the album screen's second page: the cover and the album's details. */
final class AlbumDataTask extends AsyncTask<Void, Void, JSONObject> {
	final FMA_AlbumSelected activity;

	AlbumDataTask(FMA_AlbumSelected activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(Void... v) {
		try {
			return FreeMusicApi.get("albums", "&album_id=" + URLEncoder.encode(activity.albumId, "UTF-8")).getItems().getJSONObject(0);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject album) {
		// With no loader there is nothing to show the cover through, so the task stops here.
		if (activity.imageLoader == null)
			return;
		ArrayList<String> lines = new ArrayList<String>();
		lines.add(activity.artistName);
		if (album == null)
			lines.add(activity.getString(R.string.connection_error));
		else {
			lines.add(album.optString("album_date_released"));
			// Html.fromHtml removes the markup from the description, and trim removes whitespace
			// at its ends.
			lines.add(Html.fromHtml(album.optString("album_information")).toString().trim());
		}
		String image = album == null ? activity.albumImageUrl : album.optString("album_image_file", activity.albumImageUrl);
		ListView list = (ListView) activity.findViewById(R.id.ListView_listviewtracks);
		if (image != null && image.length() > 0) {
			ImageView cover = new ImageView(activity);
			// The header is added before setAdapter, which older ListView versions require.
			list.addHeaderView(cover, null, false);
			activity.imageLoader.display(image, cover);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, lines));
	}
}
