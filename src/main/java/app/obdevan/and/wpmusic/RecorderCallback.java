/*
 * Keeps the RecordListener whose activity holds the recording state and the record button.
 */
package app.obdevan.and.wpmusic;

/**
 * Tells the radio screen that a recording runs, and ends it (save or delete prompt) when the stream
 * stops by itself.
 */
final class RecorderCallback {
	final RecordListener owner;

	RecorderCallback(RecordListener owner) {
		this.owner = owner;
	}

	void onStart() {
		owner.activity.recordingEnabled = true;
	}

	void onStreamEnd(final AudioRecorder recorder) {
		// performClick touches views, so it is posted to the UI thread instead of running on the
		// recorder's thread.
		owner.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The click fires only while this recorder is still the activity's current session
				// and the activity is not finishing, so the end of an older recorder cannot stop a
				// newer one.
				if (owner.activity.streamSession == recorder && !owner.activity.isFinishing())
					owner.activity.recordButton.performClick();
			}
		});
	}
}
