/*
 * Shows ShuffleGame.albumCursor as rows. Each call moves that shared cursor to the row, shows
 * column 0 as the text and loads art for the column 1 id at game.thumbSize. The first bar of the
 * row layout is hidden.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The albums (with art) to choose from in ShuffleGame: art and name. */
final class ShuffleAlbumAdapter extends BaseAdapter {
	final ShuffleGame game;

	ShuffleAlbumAdapter(ShuffleGame game) {
		this.game = game;
	}

	@Override
	public int getCount() {
		// A null cursor counts as empty, so the adapter can be attached before the albums load.
		return game.albumCursor == null ? 0 : game.albumCursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		game.albumCursor.moveToPosition(position);
		// Returns the shared cursor itself, so the item stays valid only until the next move.
		return game.albumCursor;
	}

	@Override
	public long getItemId(int position) {
		// Column 1 becomes the row id that ShuffleAlbumClickListener receives as the album id; the
		// position is the fallback when the move fails.
		return game.albumCursor.moveToPosition(position) ? game.albumCursor.getLong(1) : position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null)
			v = game.getLayoutInflater().inflate(R.layout.albums_listview, parent, false);
		game.albumCursor.moveToPosition(position);
		((TextView) v.findViewById(R.id.TextView_rowsong)).setText(game.albumCursor.getString(0));
		v.findViewById(R.id.LinearLayout_firstbar).setVisibility(View.GONE);
		game.imageLoader.setArtwork(game.albumCursor.getInt(1), v.findViewById(R.id.ImageView_album), game.thumbSize);
		return v;
	}
}
