/*
 * Launch listener that opens VideoBrowser from the given activity.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;

final class VideosClickListener extends LaunchClickListener {
	VideosClickListener(Activity activity) {
		super(activity, VideoBrowser.class);
	}
}
