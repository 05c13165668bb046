/*
 * Handles the record button as a toggle driven by activity.streamSession. While a recording runs,
 * a click ends it, stops and drops the session, and opens a modal dialog to save it under a chosen
 * name or delete it. That dialog also has a button that resets the name. Otherwise, when
 * recordingActive is set, a click starts an AudioRecorder on the station URL, writing to a file
 * from recordingManager, with RecorderCallback receiving its events.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.taltelio.android.wp7ui.widget.WPButtonView;
import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

final class RecordListener implements View.OnClickListener {
	final RadioActivity activity;

	RecordListener(RadioActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View p1) {

		if (activity.streamSession != null && activity.streamSession.isRecording()) {
			activity.endRecording(false);
			activity.recordingEnabled = false;
			if (activity.streamSession != null) {
				activity.streamSession.stop();
				activity.streamSession = null;
			}
			// The path chosen when recording began is read back here, so extraPath must still hold
			// the path of the recording just stopped.
			final File f = new File(activity.extraPath);
			final String defaultFilename = f.getName();
			final View content = View.inflate(activity.getApplicationContext(), R.layout.radiorecordendpromt, null);
			// The dialog is fullscreen unless the "fullscreen_check" preference is false; it
			// defaults to true.
			final WPDialog dialog = new WPDialog(activity, activity.preferences.getBoolean("fullscreen_check", true));

			dialog.setTitle(R.string.save_recording_as_);
			// Outside touches and the back key are both disabled, so the user has to pick save or
			// delete.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContent(content);
			dialog.setCancelable(false);
			final EditText editText = (EditText) content.findViewById(R.id.edit1);
			editText.setBackgroundColor(Color.WHITE);
			editText.setTextColor(Color.BLACK);
			editText.setTypeface(FontManager.regularTypeface);
			editText.setSingleLine(true);
			editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
			// The default name serves as both hint and initial text, so clearing the field still
			// shows it.
			editText.setHint(defaultFilename);
			editText.setText(defaultFilename);
			final WPButtonView defaultReset = (WPButtonView) content.findViewById(R.id.wPButtonView1);
			defaultReset.setOnClickListener(new FileNameResetListener(this, editText));
			// The save listener gets the edit field, the default name, the recorded file and the
			// dialog; the delete listener gets only the dialog.
			dialog.setPositiveButton(R.string.save, new SaveRecordingListener(this, editText, defaultFilename, f, dialog));
			dialog.setNegativeButton(R.string._delete, new DeleteRecordingListener(this, dialog));
			dialog.show();

		} else if (activity.recordingActive) {
			activity.recordButton.stopSpinning(false);
			// Any leftover session is stopped before a new one replaces it.
			if (activity.streamSession != null) {
				activity.streamSession.stop();
				activity.streamSession = null;
			}

			// A slogan longer than one character names the file by its hash: a slogan whose
			// hashCode is 12345 records to "12345.mp3", and a negative hash gives a leading minus.
			// Otherwise "temp.mp3" is used.
			if (activity.fallbackSlogan != null && activity.fallbackSlogan.length() > 1)
				activity.extraPath = activity.recordingManager.getFile(activity.fallbackSlogan.hashCode() + ".mp3").getPath();
			else
				activity.extraPath = activity.recordingManager.getFile("temp.mp3").getPath();
			activity.streamSession = new AudioRecorder(activity.stationUrl, activity.extraPath);
			activity.streamSession.setListener(new RecorderCallback(this));
			// If start throws, the button does not spin and the new session stays assigned.
			try {
				activity.streamSession.start();
				activity.recordButton.startSpinning();

			} catch (Exception neverMind) {

			}
		}
	}
}
