/*
 * Keeps the album art editor's queryText equal to the field's current text after every edit. The
 * before and during callbacks do nothing.
 */
package app.obdevan.and.wpmusic;

import android.text.Editable;
import android.text.TextWatcher;

final class EditTextWatcher implements TextWatcher {
	final AlbumArtEdiTOR editor;
	EditTextWatcher(AlbumArtEdiTOR editor) {this.editor = editor;}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public final void afterTextChanged(Editable s) {
		editor.queryText = s.toString();
	}
}
