/*
 * On save in the new-playlist dialog for a genre, adds the genre's track ids to a playlist with
 * the trimmed name: an existing playlist of that name is reused, otherwise one is inserted into
 * the media store and then looked up again by name.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

final class NewPlaylistNameListener implements DialogInterface.OnClickListener {

	final GenrePlaylistChoiceListener parent;
	private final EditText input1;
	private final long[] list1;

	NewPlaylistNameListener(final GenrePlaylistChoiceListener parent, final EditText input1, final long[] list1) {
		this.parent = parent;
		this.input1 = input1;
		this.list1 = list1;
	}

	@Override
	public final void onClick(DialogInterface dialog2, int which2) {
		final String PlaylistName = input1.getText().toString().trim();
		// An empty or blank name does nothing.
		if (PlaylistName.length() > 0) {
			int playlistId = parent.parent.adapter.findPlaylistId(PlaylistName, parent.parent.adapter.context);
			// A negative id from findPlaylistId means no playlist has this name.
			if (playlistId >= 0) {
				final Uri uri_ = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId);
				// Appending the id to the URI and parsing the last segment back gives the same id,
				// e.g. 7 stays 7.
				playlistId = Integer.parseInt(uri_.getLastPathSegment());
				CursorUtils.addToPlaylist(parent.parent.adapter.context, list1, (long) playlistId);
			} else {
				final ContentValues values = new ContentValues(1);
				values.put("name", PlaylistName);
				parent.parent.adapter.context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
				// The new row's id comes from a fresh name lookup; if it is still negative, no
				// tracks are added.
				playlistId = parent.parent.adapter.findPlaylistId(PlaylistName, parent.parent.adapter.context);
				if (playlistId >= 0) {
					final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId);
					playlistId = Integer.parseInt(uri.getLastPathSegment());
					CursorUtils.addToPlaylist(parent.parent.adapter.context, list1, (long) playlistId);
				}
			}
		}
	}
}
