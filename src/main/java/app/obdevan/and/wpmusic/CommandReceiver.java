/*
 * Broadcast receiver that turns intents into PlaybackService calls by action. An unplugged headset
 * or a noisy broadcast pauses, remove saves the state and stops, playposition jumps to a queue
 * index, servcmd refreshes one kind of widget, and any other action goes to onStartCommand.
 */
package app.obdevan.and.wpmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Commands broadcast by the notification, the widgets, the media button and the headset jack.
final class CommandReceiver extends BroadcastReceiver {
	private final PlaybackService service;

	CommandReceiver(PlaybackService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final PlaybackService s = service;
		final String action = intent.getAction();
		if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
			// The sticky broadcast delivered at registration is skipped. Playback pauses only on
			// unplug (state 0), when the headset_check setting allows it (default on) and
			// something is playing. A missing state extra counts as plugged in (1).
			if (!isInitialStickyBroadcast() && intent.getIntExtra("state", 1) == 0
					&& s.prefs.getBoolean("headset_check", true) && s.isPlayingNow()) {
				s.pause();
			}
		} else if ("app.obdevan.and.wpmusic.noisy".equals(action)) {
			s.pause();
		} else if ("app.obdevan.and.wpmusic.remove".equals(action)) {
			// The state is saved before stop, so it is written while the service still holds it.
			s.saveState();
			s.stop();
		} else if ("app.obdevan.and.wpmusic.togglelove".equals(action)) {
			s.onTrackChanged();
		} else if ("app.obdevan.and.wpmusic.playposition".equals(action)) {
			// A missing position extra plays index 0.
			s.playAt(intent.getIntExtra("position", 0));
		} else if ("app.obdevan.and.wpmusic.servcmd".equals(action)) {
			final String widget = intent.getStringExtra("widgetsays");
			final int[] ids = intent.getIntArrayExtra("appWidgetIds");
			// The widgetsays extra names the kind of widget to refresh, and unknown names are
			// ignored.
			if ("Widget2b2".equals(widget)) {
				s.widget2x2.refreshViews(s, ids);
			} else if ("Widget4b2".equals(widget)) {
				s.widget4x2.refreshWidget(s, ids);
			} else if ("Widget4b4".equals(widget)) {
				s.widget4x4.updateViews(s, ids);
			} else if ("Widget4wb1".equals(widget)) {
				s.widgetWb.updateViews(s, ids);
			} else if ("Widget2b1".equals(widget)) {
				s.widget2x1.update(s, ids);
			} else if ("Widget4b1".equals(widget)) {
				s.widget4x1.update(s, ids);
			} else if ("Widget44ext".equals(widget)) {
				s.widgetExt.update(s, ids);
			}
		} else {
			// Other actions are forwarded as if the service had been started with this intent,
			// with flags and start id both 0.
			s.onStartCommand(intent, 0, 0);
		}
	}
}
