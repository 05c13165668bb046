package app.obdevan.and.wpmusic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/** PlaylistSelected's songs (PlaylistSelectedLazyAdapter) that can also be reordered. */
final class PlaylistSongsAdapter extends PlaylistSelectedLazyAdapter implements ReorderAdapter {
	private final PlaylistSelected owner;

	PlaylistSongsAdapter(PlaylistSelected owner, int playlistId, PlaybackService service) {
		super(owner, playlistId, service);
		this.owner = owner;
	}

	void release() {
		endMe();
	}

	/** Moves the song at from to to and renumbers the play order. */
	@Override
	public void swapItems(int from, int to) {
		ContentResolver resolver = owner.getContentResolver();
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", owner.playlistId);
		Cursor c = resolver.query(uri, new String[] { MediaStore.Audio.Playlists.Members._ID }, null, null,
				MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		ArrayList<Long> rows = new ArrayList<Long>();
		while (c.moveToNext())
			rows.add(c.getLong(0));
		c.close();
		rows.add(to, rows.remove(from));
		ContentValues v = new ContentValues(1);
		for (int i = 0; i < rows.size(); i++) {
			v.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
			resolver.update(uri, v, MediaStore.Audio.Playlists.Members._ID + "=?", new String[] { String.valueOf(rows.get(i)) });
		}
		requery();
	}
}
