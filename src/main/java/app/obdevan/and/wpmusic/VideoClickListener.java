/*
 * Click handler that forwards a click to the video view through performClick, running that view's
 * own click handling.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.VideoView;

final class VideoClickListener implements View.OnClickListener {
	final EpisodePlayerHost owner;

	private final VideoView video;

	VideoClickListener(final EpisodePlayerHost owner, final VideoView video) {
		this.owner = owner;

		this.video = video;
	}

	@Override
	public final void onClick(final View v) {
		video.performClick();
		return;
	}
}
