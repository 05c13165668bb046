/*
 * Drives the podcast player's seek bar. While the thumb is dragged, the position label follows it
 * and trackingSeek stays true. On release, the bound service seeks to the chosen millisecond and
 * positionMs is updated.
 */
package app.obdevan.and.wpmusic;

import android.widget.SeekBar;

/** Dragging the podcast player's seek bar moves playback to where it is let go. */
final class SeekListener implements SeekBar.OnSeekBarChangeListener {
	final PodcastActivity activity;

	SeekListener(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only user drags rewrite the label; progress set from code leaves it alone.
		if (fromUser)
			activity.currentPosText.setText(MediaUtils.formatDuration(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		activity.trackingSeek = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		activity.trackingSeek = false;
		// With no bound service, releasing the bar only clears trackingSeek and playback does not
		// move.
		if (activity.playbackService != null) {
			activity.playbackService.seekTo(bar.getProgress());
			activity.positionMs = bar.getProgress();
		}
	}
}
