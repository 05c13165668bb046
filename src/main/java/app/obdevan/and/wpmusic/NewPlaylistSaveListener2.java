/*
 * Saves the chosen tracks into a playlist named in the new-playlist dialog. The typed name is
 * trimmed. If a playlist with that name exists, the tracks are added to it. Otherwise a playlist
 * row is inserted and then looked up by name to get its _ID before adding.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.provider.MediaStore;
import android.widget.EditText;

final class NewPlaylistSaveListener2 implements OnClickListener {

	final PlaylistChoiceClickListener choiceListener;
	private final EditText nameInput;
	private final Activity activity;
	private final long[] trackIds;
	NewPlaylistSaveListener2(
			final PlaylistChoiceClickListener choiceListener, final EditText newName,
			final Activity activity, final long[] ids) {
		this.choiceListener = choiceListener;
		this.nameInput = newName;
		this.activity=activity;
		trackIds=ids;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String name=nameInput.getText().toString().trim();
		// A blank or all-space name, e.g. "   ", trims to empty and nothing is saved.
		if(name.length()>0){
			final GenreAlbumsAdapter albumAdapter=choiceListener.menuListener.longClickListener.adapter;
			final int id=GenreAlbumsAdapter.findPlaylistId(name, activity);
			if(id>=0){
				// Appending the id to the playlists URI and parsing the last path segment returns
				// the same number, e.g. 42 gives 42.
				final int actualId=Integer.parseInt(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id).getLastPathSegment());
				PlaybackQueue.addToPlaylist(activity.getApplicationContext(), trackIds, actualId);
			}else{
				final ContentValues value=new ContentValues(1);
				value.put(MediaStore.Audio.Playlists.NAME, name);
				choiceListener.menuListener.longClickListener.adapter.
						resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, value);
				// If the inserted row cannot be found by name, the tracks are not added.
				final int id2=GenreAlbumsAdapter.findPlaylistId(name, activity);
				if(id2>=0){
					final int actualId=Integer.parseInt(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id2).getLastPathSegment());
					PlaybackQueue.addToPlaylist(activity.getApplicationContext(), trackIds, actualId);
				}
			}
		}
	}
}
