/*
 * Resets the save-recording filename field to a name built from the activity's fallbackSlogan
 * through RadioActivity.toFileName, with ".mp3" appended.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.EditText;

final class FileNameResetListener implements View.OnClickListener {
	private final EditText fileNameField;
	final RecordListener owner;

	FileNameResetListener(RecordListener owner, EditText editText) {
		this.owner = owner;
		this.fileNameField = editText;
	}

	public final void onClick(View p1) {
		fileNameField.setText(String.valueOf(RadioActivity.toFileName(owner.activity.fallbackSlogan)) + ".mp3");
	}

}
