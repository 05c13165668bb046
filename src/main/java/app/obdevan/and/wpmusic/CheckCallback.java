/*
 * Runs on the UI thread after CheckThread has set songCount, and writes the count into
 * historyTrackTime if that view exists.
 */
package app.obdevan.and.wpmusic;

/**
 * Shows the library's song count on the "open library" panel.
 */
final class CheckCallback implements Runnable {
	final MainHome home;
	int songCount;

	CheckCallback(MainHome home) {
		this.home = home;
	}

	@Override
	public final void run() {
		if (home.historyTrackTime != null)
			home.historyTrackTime.setText(String.valueOf(songCount));
	}
}
