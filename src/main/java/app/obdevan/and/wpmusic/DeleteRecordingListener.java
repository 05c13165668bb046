/*
 * Dialog handler that deletes the file at the activity's extraPath, passes the current
 * recordingActive back to setRecordingActive and dismisses the stored dialog.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

/** Deletes the recording just ended. */
final class DeleteRecordingListener implements DialogInterface.OnClickListener {
	final RecordListener owner;
	private final WPDialog dialog;

	DeleteRecordingListener(RecordListener owner, WPDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		new File(owner.activity.extraPath).delete();
		owner.activity.setRecordingActive(owner.activity.recordingActive);
		dialog.dismiss();
	}
}
