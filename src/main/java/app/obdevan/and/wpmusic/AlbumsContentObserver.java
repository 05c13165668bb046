/*
 * Swaps the albums adapter's cursor for a fresh query each time the observed content changes, so
 * the list redraws from current data. The handler given to the constructor decides which thread
 * onChange runs on.
 */
package app.obdevan.and.wpmusic;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

/** Requeries AlbumsAdapter's albums when the library's albums change. */
final class AlbumsContentObserver extends ContentObserver {
	final AlbumsAdapter adapter;

	AlbumsContentObserver(AlbumsAdapter adapter, Handler handler) {
		super(handler);
		this.adapter = adapter;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (adapter.resolver == null)
			return;
		// The old cursor is closed only after the adapter has been told about the new one, so the
		// list never reads a closed cursor.
		Cursor old = adapter.cursor;
		adapter.cursor = adapter.resolver.query(android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { "album", "artist", "_id", "album_key" }, null, null, "album_key");
		adapter.notifyDataSetChanged();
		if (old != null)
			old.close();
	}
}
