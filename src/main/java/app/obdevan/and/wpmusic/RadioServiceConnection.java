/*
 * Connects a radio activity to the playback service, keeping the service on the activity while
 * bound and clearing it on disconnect.
 */
package app.obdevan.and.wpmusic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;

/**
 * Once bound, takes the playing station from the service when no extras named one, then starts
 * the state and metadata polls and the station info lookup.
 */
final class RadioServiceConnection implements ServiceConnection {
	final RadioActivity activity;

	RadioServiceConnection(RadioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		PlaybackService s = ((ServiceBinder) service).getService();
		activity.playbackService = s;
		// The service's station is adopted only when the activity has no URL of its own and the
		// service reports source type 2.
		if ((activity.stationUrl == null || activity.stationUrl.length() == 0) && s.sourceUrl != null
				&& PlaybackService.getSourceType() == 2) {
			activity.stationUrl = s.sourceUrl;
			activity.stationName = s.stationName;
			activity.channelNameView.setText(s.stationName);
		}
		// Both polls are started again on every connect, including rebinds.
		activity.trackPollTask.start();
		activity.metadataTask.start();
		// A new info fetch starts only when no task exists or the last one was cancelled, so a
		// running or finished task blocks a second fetch; with no station URL nothing is fetched.
		if ((activity.stationTask == null || activity.stationTask.isCancelled()) && activity.stationUrl != null
				&& activity.stationUrl.length() > 0) {
			activity.stationTask = new StationInfoTask(activity);
			// The thread pool executor lets this task run alongside other AsyncTasks instead of
			// waiting in the default serial queue.
			activity.stationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.stationUrl);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.playbackService = null;
	}
}
