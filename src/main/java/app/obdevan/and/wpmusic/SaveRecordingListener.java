/*
 * Handles the confirm button of the save-recording dialog. It builds a file name from the text
 * field, renames the recording within its own folder, and passes the resulting file to the
 * activity's scanRecording. It then refreshes the record state and closes the dialog.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.widget.EditText;

import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

/**
 * Keeps the recording under the name typed (the default name when left empty; ".mp3" added when
 * missing) and has the media scanner index it.
 */
final class SaveRecordingListener implements DialogInterface.OnClickListener {
	final RecordListener owner;
	private final EditText nameField;
	private final String defaultName;
	private final File file;
	private final WPDialog dialog;

	SaveRecordingListener(RecordListener owner, EditText nameField, String defaultName, File file, WPDialog dialog) {
		this.owner = owner;
		this.nameField = nameField;
		this.defaultName = defaultName;
		this.file = file;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		String name = nameField.getText().toString().trim();
		if (name.length() == 0)
			name = defaultName;
		// The check ignores case, so "Song.MP3" is kept as is while "Song" becomes "Song.mp3".
		if (!name.toLowerCase().endsWith(".mp3"))
			name += ".mp3";
		// Slashes become underscores, so the name cannot point into another folder.
		File target = new File(file.getParentFile(), name.replace('/', '_'));
		// When a file with that name exists or the rename fails, the recording keeps its original
		// file, and that file is what gets scanned.
		if (!target.equals(file) && (target.exists() || !file.renameTo(target)))
			target = file;
		owner.activity.scanRecording(target);
		owner.activity.setRecordingActive(owner.activity.recordingActive);
		dialog.dismiss();
	}
}
