/*
 * Lists the songs of one genre from the media store's genre members table, sorted by title. A
 * GenreSongsChangeObserver is registered on all external audio media and replaces the cursor on
 * change. It uses this adapter's columns array, so both queries yield the same layout. Each row
 * view's id is set to the song's audio _ID.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class GenreSongsAdapter extends BaseAdapter {
	/**
	 * Index order matters: getView reads _ID at 0, title at 1 and artist at 2, and the observer
	 * re-queries with this same array.
	 */
	final String columns[] = new String[] {
			MediaStore.Audio.Genres.Members._ID,
			MediaStore.Audio.Genres.Members.TITLE,
			MediaStore.Audio.Genres.Members.ARTIST };

	Cursor cursor;
	private ContentObserver observer;
	private LayoutInflater inflater;

	public GenreSongsAdapter(final Activity a, final int genre) {

		inflater = a.getLayoutInflater();

		cursor = a.getContentResolver().query(
				MediaStore.Audio.Genres.Members.getContentUri("external", genre),
				columns, null, null, MediaStore.Audio.Genres.Members.TITLE);

		observer = new GenreSongsChangeObserver(this, new Handler(), a, genre);
		a.getContentResolver().registerContentObserver(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
	}

	/**
	 * Unregisters the observer and closes and nulls the cursor; the list must not be drawn after
	 * this call, since getCount and getView use the cursor directly.
	 */
	final void release(final Activity a) {
		if (observer != null) {
			a.getContentResolver().unregisterContentObserver(observer);
		}
		if (cursor != null) {
			cursor.close();
		}
		observer = null;
		cursor = null;
		inflater = null;
	}

	final Cursor getCursor() {
		return cursor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return cursor.getCount();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(final int position) {
		// Moves the shared cursor and returns it, so the row must be read before another move.
		cursor.moveToPosition(position);
		return cursor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(final int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {

		View vi = convertView;
		final GenreSongsViewHolder holder;
		if (convertView == null) {
			// New rows are inflated only when no view is recycled; recycled rows reuse the holder
			// stored as their tag.
			vi = inflater.inflate(R.layout.row_artists2, parent, false);
			holder = new GenreSongsViewHolder(this);
			holder.titleView = (TextView) vi.findViewById(R.id.row1);
			holder.titleView.setTypeface(app.obdevan.and.wpmusic.FontManager.regularTypeface);
			holder.artistView = (TextView) vi.findViewById(R.id.row2);
			holder.artistView.setTypeface(app.obdevan.and.wpmusic.FontManager.regularTypeface);
			holder.artistView.setTextColor(ThemeColors.dimWhite);

			vi.setTag(holder);
		} else {
			holder = (GenreSongsViewHolder) vi.getTag();
		}

		cursor.moveToPosition(position);
		holder.artistView.setText(cursor.getString(2));
		holder.titleView.setText(cursor.getString(1));

		// The row's view id carries the song's audio _ID for whoever handles row clicks.
		vi.setId(cursor.getInt(0));
		return vi;
	}

}
