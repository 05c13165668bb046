/*
 * Finds the tapped row's album in the adapter cursor, queries that album's tracks from the media
 * store, hands them to PlaybackQueue and opens PlayerActivity.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

/** A tap on an album's art plays the album and opens the player. */
final class AlbumArtClickListener implements View.OnClickListener {
	final AlbumsAdapter adapter;
	private final PlaybackService service;

	AlbumArtClickListener(AlbumsAdapter adapter, PlaybackService service) {
		this.adapter = adapter;
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		// The row position is the Integer tag of the sibling metacontainer view in the same
		// parent.
		Object row = ((View) v.getParent()).findViewById(R.id.metacontainer).getTag();
		if (!adapter.cursor.moveToPosition((Integer) row))
			return;
		// Column 3 of the adapter cursor gives the album key; tracks come back in track-number
		// order.
		Cursor c = adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				MediaStore.Audio.Media.ALBUM_KEY + "=?", new String[] { adapter.cursor.getString(3) },
				MediaStore.Audio.Media.TRACK);
		// If playing fails, the player is not opened; the cursor is closed either way.
		try {
			PlaybackQueue.playCursor(service, c);
			adapter.activity.startActivity(new Intent(adapter.activity, PlayerActivity.class));
		} catch (Exception e) {
		}
		c.close();
	}
}
