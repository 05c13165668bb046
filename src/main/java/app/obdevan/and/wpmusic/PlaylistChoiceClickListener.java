/*
 * Handles a pick from the add-to-playlist list that AlbumMenuClickListener builds, which has a
 * new-playlist entry at index 0 followed by the playlists sorted by name. Index 0 opens a
 * name-entry dialog whose save button runs NewPlaylistSaveListener2 with the same track ids. Any
 * other index adds the tracks to an existing playlist.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

import app.obdevan.customview.CustomAlertDialog;

final class PlaylistChoiceClickListener implements OnClickListener {
	final AlbumMenuClickListener menuListener;
	private final Activity activity;
	private final long[] trackIds;
	PlaylistChoiceClickListener(
			final AlbumMenuClickListener menuListener,
			final Activity activity, final long[] ids) {
		this.menuListener = menuListener;
		this.activity=activity;
		this.trackIds=ids;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int pos) {
		
		if(pos==0){// New playlist
			final CustomAlertDialog addToPlaylist;
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
				addToPlaylist=new CustomAlertDialog(this.activity);	
			}else{
				addToPlaylist=new CustomAlertDialog(this.activity, (byte) 0);
			}
			addToPlaylist.setTitle(
					new StringBuilder(String.valueOf(activity.getString(R.string.create_playlist)))
					.append(" + ").append(activity.getString(R.string.add_to_playlist)).append("...").toString());
			// This field is read by NewPlaylistSaveListener2 when Save is pressed.
			final EditText newName=addToPlaylist.addEditText(null, this.activity.getString(R.string.new_playlist));
			addToPlaylist.setPositiveButton(this.activity.getString(R.string.save), new NewPlaylistSaveListener2(this, newName, activity, this.trackIds));
			addToPlaylist.show();
		}else{
			// Playlists are re-queried with the same name sort, so picked index pos maps to row
			// pos-1, e.g. pos 2 to the second playlist.
			final ContentResolver resolver=menuListener.longClickListener.adapter.resolver;
			final Cursor playlistCursor=resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{
					MediaStore.Audio.Playlists.NAME,MediaStore.Audio.Playlists._ID},
					null, null, MediaStore.Audio.Playlists.NAME);
			if(playlistCursor!=null){
				// If that row no longer exists, nothing is added.
				if(playlistCursor.moveToPosition(pos-1)){
					final int id=playlistCursor.getInt(1);
					// The round trip through the playlist URI yields the id unchanged.
					final int actualId=Integer.parseInt(ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id).getLastPathSegment());
					PlaybackQueue.addToPlaylist(activity.getApplicationContext(), trackIds, actualId);
				}
				playlistCursor.close();
			}
		}
		
	}
}
