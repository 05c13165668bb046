/*
 * Broadcast receiver that finishes the VideoPodcastPlayer activity only when the received intent's
 * action is ACTION_MEDIA_EJECT. Any other action is ignored.
 */
package app.obdevan.and.wpmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VideoPodcastEjectReceiver extends BroadcastReceiver {
	final VideoPodcastPlayer activity;

	VideoPodcastEjectReceiver(VideoPodcastPlayer videoPodcastPlayer) {
		this.activity = videoPodcastPlayer;
	}

	@Override
	public final void onReceive(Context arg0, Intent arg1) {
		if (Intent.ACTION_MEDIA_EJECT.equals(arg1.getAction())) {

			activity.finish();
		}

	}
}
