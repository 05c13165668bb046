/*
 * Handles one choice in the long-press menu of a MostPlayedSongs row. It moves owner.cursor to
 * that row through adapter.getCursorPosition and acts on its song id. Choices 0 and 1 enqueue on
 * the service, 2 starts a web search, and 3 sets a ringtone. Any other choice lists the device
 * playlists in a second dialog, and the song is added to the playlist tapped there.
 */
package app.obdevan.and.wpmusic;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import app.obdevan.customview.CustomAlertDialog;
import app.util.FileUtils;

/** The long-press menu of MostPlayedSongs: play next, add to now playing, web search, ringtone, add to playlist. */
final class SongMenuListener implements DialogInterface.OnClickListener {
	final MostPlayedSongs owner;
	private final int position;

	SongMenuListener(MostPlayedSongs owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final MostPlayedSongs o = owner;
		// If the mapped row no longer exists, the choice is ignored.
		if (!o.cursor.moveToPosition(o.adapter.getCursorPosition(position)))
			return;
		final long[] id = { o.cursor.getLong(0) };
		switch (which) {
		case 0:
		case 1:
			// Choice 0 passes 2 and choice 1 passes 3 as enqueue's second argument.
			o.playbackService.enqueue(id, which == 0 ? 2 : 3);
			break;
		case 2:
			o.startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY,
					o.cursor.getString(2) + " " + o.cursor.getString(1)));
			break;
		case 3:
			// The song id is narrowed to int for this call.
			FileUtils.setasringtone(o, (int) id[0]);
			break;
		default:
			// The playlist cursor stays open while the picker shows and is closed in the picker's
			// click handler after the chosen row's id is read.
			final Cursor lists = o.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { "_id", "name" }, null, null, "name");
			String[] names = new String[lists.getCount()];
			for (int i = 0; lists.moveToNext(); i++)
				names[i] = lists.getString(1);
			CustomAlertDialog pick = new CustomAlertDialog(o, (byte) 0);
			pick.setTitle(o.getString(R.string.add_to_playlist));
			pick.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int w) {
					if (lists.moveToPosition(w))
						PlaybackQueue.addToPlaylist(o.getApplicationContext(), id, lists.getInt(0));
					lists.close();
				}
			});
			pick.show();
		}
	}
}
