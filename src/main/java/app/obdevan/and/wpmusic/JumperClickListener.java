/*
 * Starts the podcast list with FLAG_ACTIVITY_CLEAR_TOP, so an existing list instance is reused and
 * the screens above it, including this player, are finished.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

/** The podcast player's home jumper goes back to the podcasts. */
final class JumperClickListener implements View.OnClickListener {
	final PodcastActivity activity;

	JumperClickListener(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, PodastsList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
