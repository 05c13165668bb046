package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.CountDownTimer;

/**
 * Base of the art and image screens: bound to the playback service while shown (the screen's
 * connection starts the timer and registers the receiver), showing the playing song as its title.
 */
abstract class PlayingScreen extends Activity {
	PlaybackService playbackService;
	ServiceConnection serviceConnection;
	final CountDownTimer pauseTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
		@Override
		public void onTick(long left) {
			if (playbackService != null)
				setTitle(playbackService.getTitle());
		}

		@Override
		public void onFinish() {
		}
	};
	final BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			pauseTimer.onTick(0);
		}
	};

	abstract ServiceConnection connection();

	@Override
	public void onResume() {
		super.onResume();
		serviceConnection = connection();
		bindService(new Intent(this, PlaybackService.class), serviceConnection, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseTimer.cancel();
		try {
			unregisterReceiver(pauseReceiver);
		} catch (Exception e) {
		}
		if (serviceConnection != null)
			unbindService(serviceConnection);
	}
}
