/*
 * Backs the MostPlayedSongs list. load collects up to 100 track ids from PLAYBACK_HISTORY by
 * descending play count and queries MediaStore for those songs into owner.cursor.
 * MostPlayedSongs.loadSongList then fills songIds and songTitles, and load maps each history id to
 * its cursor row in rows. Every item lookup goes through rows, and release closes the shared
 * cursor.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The most played songs (PLAYBACK_HISTORY by PlayCount), title over artist. Row i shows the cursor
 * row getCursorPosition(i), so the list keeps the play-count order.
 */
final class SongListAdapter extends BaseAdapter {
	final MostPlayedSongs owner;
	private final ArrayList<Integer> rows = new ArrayList<Integer>();

	SongListAdapter(MostPlayedSongs owner) {
		this.owner = owner;
	}

	/** Loads the list once the service is bound, then turns the clicks on. */
	void load() {
		// Starting with -1 keeps the IN list valid when the history is empty, so the query never
		// reads IN ().
		StringBuilder ids = new StringBuilder("-1");
		ArrayList<Long> order = new ArrayList<Long>();
		Cursor h = PodcastDatabase.rawQuery("SELECT Track_ID FROM PLAYBACK_HISTORY WHERE Track_ID IS NOT NULL ORDER BY PlayCount DESC LIMIT 100", null);
		while (h != null && h.moveToNext()) {
			order.add(h.getLong(0));
			ids.append(',').append(h.getLong(0));
		}
		if (h != null)
			h.close();
		if (owner.cursor != null)
			owner.cursor.close();
		owner.cursor = owner.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, owner.columns,
				"_id IN (" + ids + ")", null, null);
		MostPlayedSongs.loadSongList(owner);
		rows.clear();
		// For each id in play-count order, finds its index in songIds; ids no longer in MediaStore
		// add nothing. History 7, 3, 9 with songIds [3, 9, 7] gives rows [2, 0, 1]. songIds must
		// follow cursor row order, because getView moves the cursor to the same index.
		for (Long id : order)
			for (int i = 0; i < owner.songIds.length; i++)
				if (owner.songIds[i] == id)
					rows.add(i);
		// Clicks are turned on only after rows has been filled.
		owner.clicksDisabled = false;
		owner.listView.setOnItemClickListener(owner);
		owner.listView.setOnItemLongClickListener(owner);
		notifyDataSetChanged();
	}

	int getCursorPosition(int position) {
		return rows.get(position);
	}

	void release() {
		if (owner.cursor != null)
			owner.cursor.close();
		owner.cursor = null;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.songTitles[rows.get(position)];
	}

	@Override
	public long getItemId(int position) {
		return owner.songIds[rows.get(position)];
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null)
			v = owner.getLayoutInflater().inflate(R.layout.row_artists2, parent, false);
		owner.cursor.moveToPosition(rows.get(position));
		((TextView) v.findViewById(R.id.row1)).setText(owner.cursor.getString(1));
		((TextView) v.findViewById(R.id.row2)).setText(owner.cursor.getString(2));
		return v;
	}
}
