/*
 * Reacts to a pick in a genre's add-to-playlist list: it loads the genre's member track ids, then
 * either adds them to the chosen existing playlist or, for index 0, opens a name dialog whose save
 * button passes the same ids to NewPlaylistNameListener.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

import app.obdevan.customview.CustomAlertDialog;

final class GenrePlaylistChoiceListener implements DialogInterface.OnClickListener {

	final GenreOptionsClickListener parent;
	private final int genreId;
	private final Activity activity;

	GenrePlaylistChoiceListener(final GenreOptionsClickListener parent, final int genreId, final Activity activity) {
		this.parent = parent;
		this.genreId = genreId;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog1, int which1) {
		final String[] proj = { MediaStore.Audio.Genres.Members._ID };
		final Cursor cur1 = parent.adapter.context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId), proj, null, null, "title");
		// A null cursor does nothing; an empty genre only closes the cursor, so even the
		// new-playlist choice opens no dialog.
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				final long[] list1 = new long[cur1.getCount()];
				for (int i1 = 0; i1 < list1.length; i1++) {
					if (cur1.moveToPosition(i1)) {
						list1[i1] = cur1.getLong(0);
					}
				}
				cur1.close();
				if (which1 != 0) {
					final String[] proj1 = { "name", MediaStore.Audio.Playlists._ID };
					// The same name sort as the list that was shown keeps which1 - 1 on the picked
					// row, e.g. which1 of 3 reads row 2; if that row is missing, nothing is added.
					final Cursor cur = parent.adapter.context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, proj1, null, null, "name");
					if (cur != null) {
						if (cur.moveToPosition(which1 - 1)) {
							final int id = cur.getInt(1);
							final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id);
							// Appending the id to the URI and parsing the last segment back yields
							// the same number.
							final int playlistId = Integer.parseInt(uri.getLastPathSegment());
							CursorUtils.addToPlaylist(parent.adapter.context, list1, (long) playlistId);
						}
						cur.close();
					}
				} else {
					final CustomAlertDialog alert = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? new CustomAlertDialog(activity) : new CustomAlertDialog(activity, (byte) 0);
					alert.setTitle(parent.adapter.context.getString(R.string.create_playlist) + " + " + parent.adapter.context.getString(R.string.add_to_playlist) + "...");
					final EditText input1 = alert.addEditText(null, parent.adapter.context.getString(R.string.new_playlist));
					alert.setPositiveButton(parent.adapter.context.getString(R.string.save), new NewPlaylistNameListener(this, input1, list1));
					alert.show();

				}
			} else {
				cur1.close();
			}
		}
	}
}
