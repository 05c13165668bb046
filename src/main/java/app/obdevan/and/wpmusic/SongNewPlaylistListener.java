/*
 * On save in the new-playlist dialog for a song, adds the song's id to a playlist with the trimmed
 * name: the screen's getPlaylistId finds an existing one to reuse, otherwise a playlist row is
 * inserted through the content resolver and looked up again by name before the song is added.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

final class SongNewPlaylistListener implements DialogInterface.OnClickListener {

	final SongPlaylistChoiceListener parent;
	private final EditText input1;
	private final long[] list1;

	SongNewPlaylistListener(final SongPlaylistChoiceListener parent, final EditText input1, final long[] list1) {
		this.parent = parent;
		this.input1 = input1;
		this.list1 = list1;
	}

	@Override
  public final void onClick(DialogInterface dialog3, int which3) {
			final String PlaylistName = input1.getText().toString().trim();
			// A blank name does nothing.
			if (PlaylistName.length() > 0) {
				final ContentResolver resolver = parent.parent.activity.getContentResolver();
				int playlistId = parent.parent.activity.getPlaylistId(PlaylistName, parent.parent.activity.getApplicationContext());
				// A negative id from getPlaylistId means no playlist has this name.
				if (playlistId >= 0) {
					final Uri uri_ = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId);
					// The id goes into the playlist URI and is parsed back from its last segment
					// unchanged, e.g. 12 gives 12.
					playlistId = Integer.parseInt(uri_.getLastPathSegment());

					CursorUtils.addToPlaylist(parent.parent.activity.getApplicationContext(), list1, playlistId);
				} else {
					final ContentValues values = new ContentValues(1);
					values.put("name", PlaylistName);
					resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
					// The insert's returned URI is not used; the id comes from a second lookup,
					// and if that is still negative nothing is added.
					playlistId = parent.parent.activity.getPlaylistId(PlaylistName, parent.parent.activity.getApplicationContext());
					if (playlistId >= 0) {
						final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId);
						playlistId = Integer.parseInt(uri.getLastPathSegment());
						CursorUtils.addToPlaylist(parent.parent.activity.getApplicationContext(), list1, playlistId);
					}
				}
			}
	}


}
