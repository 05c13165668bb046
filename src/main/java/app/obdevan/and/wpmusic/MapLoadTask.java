/*
 * Downloads the bitmap at EventSelected.mapUrl on a background thread. On the UI thread it then
 * adds the map as a fixed-size header of mainList, keeps it in a MapCache and attaches the details
 * adapter. The map is optional: without it the details still appear and the progress bar still
 * hides.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** Fetches EventSelected's static map and puts it above the details; a tap on it zooms in. */
final class MapLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final EventSelected activity;

	MapLoadTask(EventSelected activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(Void... v) {
		// Any network or decode failure ends as null, including a body that is not an image. The
		// stream is closed either way.
		try (InputStream in = new URL(activity.mapUrl).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap map) {
		if (map != null) {
			activity.mapCache = new MapCache(map);
			ImageView view = new ImageView(activity);
			view.setId(R.id.img);
			view.setLayoutParams(new AbsListView.LayoutParams(activity.mapWidth, activity.mapHeight));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setImageBitmap(map);
			view.setOnClickListener(activity.headerClickListener);
			// The header is added before setAdapter below, the order older ListView versions
			// require for header views.
			activity.mainList.addHeaderView(view);
		}
		// Checked so that an adapter already on the list is not replaced.
		if (activity.mainList.getAdapter() == null)
			activity.mainList.setAdapter(activity.detailAdapter);
		activity.progressBar.hide();
	}
}
