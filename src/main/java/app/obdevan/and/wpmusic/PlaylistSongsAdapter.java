/*
 * Keeps PlaylistSelected's songs in step with the playlist's membership rows so they can be
 * dragged into a new order. The constructor and every requery load the member ids in play order
 * and give a copy to the DynamicListView. When a drag ends, swapItems rewrites every member's play
 * order and then requeries, which reloads both the rows and the ids.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.obdevan.customview.DynamicListView;

import java.util.ArrayList;

/**
 * PlaylistSelected's songs (PlaylistSelectedLazyAdapter) that can also be reordered by dragging in
 * the screen's DynamicListView. Rows are identified by their membership ids, which stay with a song
 * as it moves.
 */
final class PlaylistSongsAdapter extends PlaylistSelectedLazyAdapter implements ReorderAdapter {
	private final PlaylistSelected owner;
	private long[] rowIds;

	PlaylistSongsAdapter(PlaylistSelected owner, int playlistId, PlaybackService service) {
		super(owner, playlistId, service);
		this.owner = owner;
		rowIds = memberIds();
	}

	/** Membership row ids in play order, also handed to the drag list. */
	private long[] memberIds() {
		Cursor c = owner.getContentResolver().query(
				MediaStore.Audio.Playlists.Members.getContentUri("external", owner.playlistId),
				new String[] { MediaStore.Audio.Playlists.Members._ID }, null, null,
				MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		// A null cursor gives an empty array. The loop also stops if the cursor runs out before
		// the counted length.
		long[] ids = new long[c == null ? 0 : c.getCount()];
		for (int i = 0; i < ids.length && c.moveToNext(); i++)
			ids[i] = c.getLong(0);
		if (c != null)
			c.close();
		((DynamicListView) owner.listView).setItemIds(ids.clone());
		return ids;
	}

	@Override
	public long getItemId(int position) {
		// -1 outside the rows, which the drag list reads as no neighbour.
		return position >= 0 && position < rowIds.length ? rowIds[position] : -1;
	}

	@Override
	void requery() {
		super.requery();
		// The ids are reloaded after the base requery, so getItemId matches the rows just loaded.
		rowIds = memberIds();
	}

	void release() {
		endMe();
	}

	/** Moves the song at from to to and renumbers the play order. */
	@Override
	public void swapItems(int from, int to) {
		ContentResolver resolver = owner.getContentResolver();
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", owner.playlistId);
		ArrayList<Long> rows = new ArrayList<Long>();
		for (long id : rowIds)
			rows.add(id);
		// For ids [10, 11, 12] with from 0 and to 2, removing 10 leaves [11, 12], and inserting it
		// at 2 gives [11, 12, 10].
		rows.add(to, rows.remove(from));
		ContentValues v = new ContentValues(1);
		// Every member gets a new play order equal to its index, one update per row. In the
		// example, 11 gets 0, 12 gets 1 and 10 gets 2.
		for (int i = 0; i < rows.size(); i++) {
			v.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
			resolver.update(uri, v, MediaStore.Audio.Playlists.Members._ID + "=?", new String[] { String.valueOf(rows.get(i)) });
		}
		requery();
	}
}
