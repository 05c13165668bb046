/*
 * Reads the tapped episode from the shared episode cursor by the row's view id, then branches on
 * the episode's address and its EP_ISAUDIO flag.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.net.URLDecoder;

/**
 * An episode row (its view id is the cursor position) plays the episode: audio in the podcast
 * player from where it last stopped, video in the video-podcast player.
 */
final class ItemClickListener implements View.OnClickListener {
	final PodcastLinkSelected activity;

	ItemClickListener(PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View row) {
		Cursor c = activity.episodeCursor;
		// A stale id that no longer fits the cursor does nothing.
		if (!c.moveToPosition(row.getId()))
			return;
		String url = c.getString(c.getColumnIndex("EP_URL")), title;
		try {
			// Titles are stored URL-encoded; a failed decode, or a null title, leaves an empty
			// string.
			title = URLDecoder.decode(c.getString(c.getColumnIndex("EP_TITLE")), "UTF-8");
		} catch (Exception e) {
			title = "";
		}
		// An address that does not contain "http" anywhere is rejected with a toast.
		if (url == null || !url.contains("http")) {
			WPToast.makeText(activity.getApplicationContext(), R.string.error_loading_url, Toast.LENGTH_SHORT).show();
		} else if (c.getInt(c.getColumnIndex("EP_ISAUDIO")) == 0) {
			// Audio playing in the service is paused before the video player opens, so the two do
			// not play at once.
			if (activity.playbackService != null && activity.playbackService.isPlayingNow())
				activity.playbackService.pause();
			activity.startActivity(new Intent(activity, VideoPodcastPlayer.class).putExtra("name", title).putExtra("url", url).putExtra("title", title));
		} else if (activity.playbackService != null) {
			// Resumes from the location saved in HISTPODCAST for this address, or from 0 when no
			// location is saved.
			int position = 0;
			Cursor h = PodcastDatabase.rawQuery("SELECT POD_LOCATION FROM HISTPODCAST WHERE POD_LINK = ?", new String[] { url });
			if (h != null) {
				if (h.moveToFirst())
					position = h.getInt(0);
				h.close();
			}
			activity.playbackService.playPodcast(url, activity.owner, title, activity.podcastName, activity.imageLink, position);
			activity.startActivity(new Intent(activity, PodcastActivity.class).putExtra("artist", activity.owner)
					.putExtra("album", activity.podcastName).putExtra("title", title));
		}
	}
}
