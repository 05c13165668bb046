/*
 * Self-rescheduling runnable on the main looper. start clears any pending run and posts one at
 * once, then each run posts the next a second later until cancel removes it.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.net.URLEncoder;

/**
 * Every second brings the radio screen in line with the service: play/pause button, elapsed time,
 * the record button (usable while the station plays) and the favourite star.
 */
final class TrackPollTask implements Runnable {
	final RadioActivity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean starChecked;

	TrackPollTask(RadioActivity activity) {
		this.activity = activity;
	}

	void start() {
		cancel();
		handler.post(this);
	}

	void cancel() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		PlaybackService service = activity.playbackService;
		// Without a bound service nothing is rescheduled, so polling stops until start is called
		// again.
		if (service == null)
			return;
		boolean radio = PlaybackService.getSourceType() == 2;
		boolean playing = radio && service.isPlayingNow();
		if (radio && PlaybackService.isReady()) {
			activity.playPauseButton.setEnabled(true);
			activity.playPauseButton.setDimmed(false);
			activity.playPauseButton.setPlaying(!playing);
			activity.progressDots.setVisibility(android.view.View.GONE);
			activity.positionView.setText(MediaUtils.formatDuration(service.getPosition()));
		}
		// The recording state follows playback only while recordingEnabled is false.
		if (playing != activity.recordingActive && !activity.recordingEnabled)
			activity.setRecordingActive(playing);
		// The favourite lookup runs once per task, on the first tick that has a station URL.
		if (!starChecked && activity.stationUrl.length() > 0) {
			starChecked = true;
			try {
				// The station URL is URL-encoded before it is matched against LINK; any failure
				// leaves the star's favourite state unchanged but still enables the button.
				Cursor c = DatabaseHelper.rawQuery("SELECT STATIONNAME FROM RADIO_FAVOURITES WHERE LINK = ?",
						new String[] {URLEncoder.encode(activity.stationUrl, "UTF-8")});
				activity.starButton.setFavourite(c.getCount() > 0);
				c.close();
			} catch (Exception e) {
			}
			activity.starButton.setChecked(false);
			activity.starButton.setEnabled(true);
		}
		handler.postDelayed(this, 1000);
	}
}
