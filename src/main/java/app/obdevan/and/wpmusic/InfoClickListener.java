/*
 * Looks up the stored notes of the episode whose address is the activity's episodeLink and shows
 * them as HTML in a dialog that closes on an outside touch; when there is no row or no notes,
 * nothing is shown.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.text.Html;
import android.view.View;

import com.taltelio.android.wp7ui.widget.WPDialog;

/** Shows the playing episode's notes. */
final class InfoClickListener implements View.OnClickListener {
	final PodcastActivity activity;

	InfoClickListener(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Cursor c = PodcastDatabase.rawQuery("SELECT EP_INFO FROM PODCASTEPISODES WHERE EP_URL = ?", new String[] { activity.episodeLink });
		if (c == null)
			return;
		if (c.moveToFirst() && c.getString(0) != null) {
			WPDialog dialog = new WPDialog(activity);
			dialog.setTitle(activity.titleName);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setMessage(Html.fromHtml(c.getString(0)));
			dialog.show();
		}
		// Reached whether or not a dialog was shown.
		c.close();
	}
}
