/*
 * Polls PlaybackService.channelInfo every second on the main thread and updates RadioActivity's
 * track view when the text changes. start begins or restarts the loop, and cancel stops it.
 */
package app.obdevan.and.wpmusic;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;

/**
 * Shows the now-playing title that the service read from the stream's metadata (RadioTask),
 * checking for a new one every second.
 */
final class MetadataTask implements Runnable {
	final RadioActivity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String shown;

	MetadataTask(RadioActivity activity) {
		this.activity = activity;
	}

	void start() {
		// Removing pending posts first keeps a single polling chain, even when start is called
		// repeatedly.
		cancel();
		handler.post(this);
	}

	void cancel() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		PlaybackService service = activity.playbackService;
		// Without a service the task returns before reposting, so polling stops until start is
		// called again.
		if (service == null)
			return;
		String info = PlaybackService.getSourceType() == 2 ? service.channelInfo : null;
		// shown prevents redrawing identical text. cancel does not reset it, so after a restart an
		// unchanged title is not set again.
		if (info != null && !info.equals(shown)) {
			shown = info;
			activity.currentTrackView.setText(Html.fromHtml(activity.formatTrackInfo(info)));
		}
		handler.postDelayed(this, 1000);
	}
}
