/*
 * On save, renames the genre: the trimmed text from the rename box replaces the name of every
 * genre row whose name equals the adapter's stored genre name, then the adapter's cursor is
 * requeried and the list redrawn.
 */
package app.obdevan.and.wpmusic;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;

final class GenreRenameListener implements DialogInterface.OnClickListener {

	final GenreOptionsClickListener parent;
	private final EditText input;

	GenreRenameListener(final GenreOptionsClickListener parent, final EditText input) {
		this.parent = parent;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final String newGenreName = input.getText().toString().trim();
		// Blank or whitespace-only input changes nothing.
		if (newGenreName.length() > 0) {
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Genres.NAME, newGenreName);
			final String selection = MediaStore.Audio.Genres.NAME.concat(" = ?");
			parent.adapter.context.getContentResolver().update(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, values, selection, new String[] { parent.adapter.genreName });
			// The NULLIF filter drops genres whose name is null or empty; rows come back sorted by
			// name.
			parent.adapter.cursor = parent.adapter.context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[] { "name", "_id" }, "NULLIF( name, '') IS NOT NULL", null,
			                                "name");
			parent.adapter.notifyDataSetChanged();
		}
	}

}
