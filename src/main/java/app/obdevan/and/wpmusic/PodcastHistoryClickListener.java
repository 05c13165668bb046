/*
 * Replays a podcast history entry. It reads the row under the tapped position from the list's
 * history cursor, asks the bound service to play it, and then opens PodcastActivity with the
 * decoded title.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A history entry plays its episode from where it stopped, in the podcast player. */
final class PodcastHistoryClickListener implements AdapterView.OnItemClickListener {
	final PodastsList list;

	PodcastHistoryClickListener(PodastsList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Does nothing without a bound service or when the cursor has no row at that position.
		if (list.playbackService == null || !list.historyCursor.moveToPosition(position))
			return;
		String title = list.historyCursor.getString(0);
		try {
			// Titles are decoded from URL encoding; if decoding fails, the stored text is shown as
			// it is.
			title = java.net.URLDecoder.decode(title, "UTF-8");
		} catch (Exception e) {
		}
		// Column 1 is the episode link, and column 2 and the integer in column 4 are passed on to
		// playPodcast; artist and album are empty.
		list.playbackService.playPodcast(list.historyCursor.getString(1), "", title, "", list.historyCursor.getString(2),
				list.historyCursor.getInt(4));
		list.startActivity(new Intent(list, PodcastActivity.class).putExtra("title", title).putExtra("artist", "").putExtra("album", ""));
	}
}
