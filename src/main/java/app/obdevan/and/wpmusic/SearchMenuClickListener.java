/*
 * Runs the action chosen in a search result's long-press menu on the row at longClickPosition.
 * Columns 0 to 4 are read as title, artist, album id, audio id and album, in the order the actions
 * use them. Playlist choice opens a second dialog built from a playlist cursor.
 */
package app.obdevan.and.wpmusic;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.Html;

import app.obdevan.customview.CustomAlertDialog;

import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPDialog;

/**
 * The long-press menu of a search result: 0 play next, 1 add to now playing, 2 go to artist,
 * 3 go to album, 4 web search, 5 ringtone, 6 add to playlist, 7 info.
 */
final class SearchMenuClickListener implements DialogInterface.OnClickListener {
	final SearchActivity activity;

	SearchMenuClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SearchActivity a = activity;
		Cursor c = a.trackCursor;
		// A position the cursor can no longer reach makes every choice do nothing.
		if (!c.moveToPosition(a.longClickPosition))
			return;
		// The audio id is wrapped in an array because enqueue and addToPlaylist take id lists.
		final long[] id = { c.getLong(3) };
		switch (which) {
		case 0:
		case 1:
			// Choice 0 enqueues with mode 2 and choice 1 with mode 3.
			a.playbackService.enqueue(id, which == 0 ? 2 : 3);
			break;
		case 2:
			a.startActivity(new Intent(a, ArtistSelected.class).putExtra("artist", c.getString(1)));
			break;
		case 3:
			a.startActivity(new Intent(a, AlbumSelected.class).putExtra("id", c.getInt(2))
					.putExtra("album", c.getString(4)).putExtra("artist", c.getString(1)));
			break;
		case 4:
			a.startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY,
					c.getString(1) + " " + c.getString(0)));
			break;
		case 5:
			// The id is narrowed to int for the ringtone helper.
			FileUtils.setasringtone(a, (int) id[0]);
			break;
		case 6:
			// The cursor stays open while the picker is shown and is closed in its click callback.
			final Cursor lists = a.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { "_id", "name" }, null, null, "name");
			String[] names = new String[lists.getCount()];
			// Names follow cursor order, so picker index w is the same as cursor row w.
			for (int i = 0; lists.moveToNext(); i++)
				names[i] = lists.getString(1);
			CustomAlertDialog pick = new CustomAlertDialog(a, (byte) 0);
			pick.setTitle(a.getString(R.string.add_to_playlist));
			pick.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int w) {
					if (lists.moveToPosition(w))
						PlaybackQueue.addToPlaylist(activity.getApplicationContext(), id, lists.getInt(0));
					lists.close();
				}
			});
			pick.show();
			break;
		// Choice 7 and any other index end here and show the title, artist and album.
		default:
			WPDialog info = new WPDialog(a);
			info.setTitle(a.getString(R.string.info).toUpperCase());
			// Each field is escaped, so tag-like text in a title shows literally instead of being
			// rendered.
			info.setMessage(Html.fromHtml("<b>" + Html.escapeHtml(c.getString(0)) + "</b><br>" + Html.escapeHtml(c.getString(1))
					+ "<br>" + Html.escapeHtml(c.getString(4))));
			info.setPositiveButton(R.string.close, null);
			info.show();
		}
	}
}
