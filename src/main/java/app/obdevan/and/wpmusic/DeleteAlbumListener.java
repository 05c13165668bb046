/*
 * Dialog handler that collects the ids of all MediaStore tracks with the given album key, passes
 * them to FileUtils.deleteTracks and closes the dialog.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;

import app.util.FileUtils;

/** Deletes every track of the album (by album key). */
final class DeleteAlbumListener implements DialogInterface.OnClickListener {
	final AlbumMenuListener owner;
	private final String[] albumKey;

	DeleteAlbumListener(AlbumMenuListener owner, String[] albumKey) {
		this.owner = owner;
		this.albumKey = albumKey;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// albumKey is the selection argument array, so it must hold exactly one key for the single
		// placeholder.
		Cursor c = owner.owner.adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.ALBUM_KEY + "=?", albumKey, null);
		// The array is sized to the cursor's count, so each row fills one slot in order.
		long[] ids = new long[c.getCount()];
		for (int i = 0; c.moveToNext(); i++)
			ids[i] = c.getLong(0);
		c.close();
		FileUtils.deleteTracks(owner.owner.adapter.activity.getApplicationContext(), ids);
		dialog.cancel();
	}
}
