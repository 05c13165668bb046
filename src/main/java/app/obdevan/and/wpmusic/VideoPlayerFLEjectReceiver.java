/*
 * Broadcast receiver that finishes the VideoPlayerFL activity when it receives ACTION_MEDIA_EJECT.
 * Any other action it receives is ignored.
 */
package app.obdevan.and.wpmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VideoPlayerFLEjectReceiver extends BroadcastReceiver {
	final VideoPlayerFL activity;

	VideoPlayerFLEjectReceiver(VideoPlayerFL videoPlayerFL) {
		activity = videoPlayerFL;
	}

	@Override
	public final void onReceive(Context arg0, Intent arg1) {
		if (Intent.ACTION_MEDIA_EJECT.equals(arg1.getAction())) {

			activity.finish();
		}

	}
}
