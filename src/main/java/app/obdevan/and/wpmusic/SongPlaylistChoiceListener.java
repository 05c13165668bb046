/*
 * Reacts to a pick in a song's add-to-playlist list: index 0 opens a name dialog that hands the
 * song's id to SongNewPlaylistListener, and any other index adds the song to the existing playlist
 * at that place in the name-sorted list.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import app.obdevan.customview.CustomAlertDialog;

final class SongPlaylistChoiceListener implements DialogInterface.OnClickListener {

	final GenreSongOptionsListener parent;
	private final View itemView;

	SongPlaylistChoiceListener(final GenreSongOptionsListener parent, final View itemView) {
		this.parent = parent;
		this.itemView = itemView;
	}

	@Override
	public final void onClick(DialogInterface dialog2, int which2) {
		// The list holds one entry, the item view's id used as the song id.
		final long[] list1 = new long[] { itemView.getId() };
		if (which2 == 0) {
			/* Create Playlist goes here! */
			final CustomAlertDialog alert = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? new CustomAlertDialog(parent.activity) : new CustomAlertDialog(parent.activity, (byte) 0);
			alert.setTitle(parent.activity.getString(R.string.create_playlist) + " + " + parent.activity.getString(R.string.add_to_playlist) + "...");
			final EditText input1 = alert.addEditText(null, parent.activity.getString(R.string.new_playlist));
			alert.setPositiveButton(parent.activity.getString(R.string.save), new SongNewPlaylistListener(this, input1, list1));
			alert.show();
		} else {
			// The same name sort as the shown list keeps which2 - 1 on the chosen row, e.g. which2
			// of 1 reads the first playlist; a missing row adds nothing and a null cursor does
			// nothing.
			final Cursor cur = parent.activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] {
			                                MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID }, null, null, MediaStore.Audio.Playlists.NAME);
			if (cur != null) {
				if (cur.moveToPosition(which2 - 1)) {
					final int id = cur.getInt(1);
					final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id);
					// Round-tripping the id through the URI yields the same number.
					final int playlistId = Integer.parseInt(uri.getLastPathSegment());
					CursorUtils.addToPlaylist(parent.activity.getApplicationContext(), list1, playlistId);
				}
				cur.close();
			}
		}

	}

}
