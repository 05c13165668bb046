/*
 * Handles the choice made in the playlist picker for an album's tracks. Item 0 opens a name dialog
 * that reuses an existing playlist of that name or inserts a new one before adding. Any other item
 * adds the tracks straight to an existing playlist.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;

import app.obdevan.customview.CustomAlertDialog;

/** Adds an album's tracks to the picked playlist; item 0 first creates a new one by name. */
final class PlaylistPickListener2 implements DialogInterface.OnClickListener {
	final AlbumMenuListener owner;
	private final long[] tracks;

	PlaylistPickListener2(AlbumMenuListener owner, long[] tracks) {
		this.owner = owner;
		this.tracks = tracks;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Activity activity = owner.owner.adapter.activity;
		// Items after 0 are taken as playlists sorted by name, so item 3 means cursor row 2.
		if (which > 0) {
			Cursor c = activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { "_id" }, null, null, "name");
			if (c.moveToPosition(which - 1))
				PlaybackQueue.addToPlaylist(activity.getApplicationContext(), tracks, c.getInt(0));
			c.close();
			return;
		}
		CustomAlertDialog add = new CustomAlertDialog(activity, (byte) 0);
		add.setTitle(activity.getString(R.string.create_playlist));
		final EditText name = add.addEditText(null, activity.getString(R.string.new_playlist));
		add.setPositiveButton(activity.getString(R.string.save), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int w) {
				String n = name.getText().toString().trim();
				// An empty or blank name closes the dialog without creating anything.
				if (n.length() == 0)
					return;
				int id = AlbumsAdapter.getPlaylistId(owner.owner.adapter, n);
				// A negative id means no playlist has this name yet, so one is inserted and then
				// looked up again by name. An existing name is reused, so it is never duplicated.
				if (id < 0) {
					ContentValues v = new ContentValues(1);
					v.put("name", n);
					activity.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v);
					id = AlbumsAdapter.getPlaylistId(owner.owner.adapter, n);
				}
				// If the lookup still fails after the insert, no tracks are added.
				if (id >= 0)
					PlaybackQueue.addToPlaylist(activity.getApplicationContext(), tracks, id);
			}
		});
		add.show();
	}
}
