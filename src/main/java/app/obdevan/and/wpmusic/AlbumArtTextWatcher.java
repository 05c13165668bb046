/*
 * Copies the text of an edit field into the editor's inputText field after every change, so
 * AlbumArtEdiTOR holds the latest typed string without reading the view.
 */
package app.obdevan.and.wpmusic;

import android.text.Editable;
import android.text.TextWatcher;

final class AlbumArtTextWatcher implements TextWatcher {

	final AlbumArtEdiTOR editor;

	AlbumArtTextWatcher(final AlbumArtEdiTOR aaet) {
		editor = aaet;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// toString takes a snapshot, so later edits to the Editable do not change the stored
		// string.
		editor.inputText = s.toString();
	}
}
