/*
 * Subscribes to a featured podcast on a long press, using the row's tag, and then reloads the
 * subscribed list.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

/** A long press on a featured podcast subscribes to it. */
final class PodcastsLongClickListener implements View.OnLongClickListener {
	final PodastsList list;

	PodcastsLongClickListener(PodastsList list) {
		this.list = list;
	}

	@Override
	public boolean onLongClick(View row) {
		// The tag is the same four-string array the tap listener reads: 0 is the name, 2 the link
		// and 3 the image link.
		String[] p = (String[]) row.getTag();
		if (MediaUtils.savePodcast(list.getApplicationContext(), p[0], p[1], p[2], p[3]))
			WPToast.makeText(list.getApplicationContext(), R.string.subscribed, Toast.LENGTH_SHORT).show();
		// The reload runs whether or not savePodcast reported success.
		PodcastModeToggleListener.requery(list);
		return true;
	}
}
