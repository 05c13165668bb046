/*
 * Reloads the genre's song cursor when external audio media change, and finishes the activity when
 * the genre has no songs left.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

final class GenreSongsChangeObserver extends ContentObserver {

	final GenreSongsAdapter adapter;
	private final Activity activity;
	private final int genreId;

	GenreSongsChangeObserver(final GenreSongsAdapter adapter,
			final Handler handler, final Activity a, final int genre) {
		super(handler);
		this.adapter = adapter;
		activity = a;
		genreId = genre;
	}

	@Override
	public final void onChange(final boolean selfChange) {
		super.onChange(selfChange);
		// The old cursor is kept until the new query is assigned and is then closed before the
		// list redraws, so the adapter is never left holding a closed cursor.
		final Cursor temp = adapter.cursor;
		adapter.cursor = activity.getContentResolver().query(
				MediaStore.Audio.Genres.Members.getContentUri("external",
						genreId), adapter.columns, null, null,
				MediaStore.Audio.Genres.Members.TITLE);
		if (temp != null) {
			temp.close();
		}
		adapter.notifyDataSetChanged();
		// Nothing left here
		if (adapter.cursor != null && adapter.cursor.getCount() == 0) {
			try {
				// Errors from finishing are ignored.
				activity.finish();
			} catch (final Exception e) {

			}
		}
	}
}
