/*
 * Hands LaunchClickListener the PodastsList class as the screen to launch.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;

final class PodcastsClickListener extends LaunchClickListener {
	PodcastsClickListener(Activity activity) {
		super(activity, PodastsList.class);
	}
}
