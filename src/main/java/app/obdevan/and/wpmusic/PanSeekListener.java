/*
 * Turns a balance slider centred at 5 into per-channel volume scales on the playback service,
 * keeping one side at full level and lowering the other.
 */
package app.obdevan.and.wpmusic;

import android.widget.SeekBar;

final class PanSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final EqServiceConnection serviceConnection;

	PanSeekListener(final EqServiceConnection servicecon) {
		serviceConnection = servicecon;
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekbar) {
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekbar) {
	}

	@Override
	public final void onProgressChanged(final SeekBar seekbar,
			final int progress, final boolean fromUser) {
		// 5 is centre; below it the left channel is lowered, above it the right
		if (progress == 5) {
			serviceConnection.manager.playbackService.setSpeakerDims(1, 1);
		} else {
			// This branch also responds to programmatic progress changes, because there is no
			// fromUser check.
			if (progress < 5) {
				// The left scale is progress divided by 5: progress 2 gives 0.4 left and 1 right,
				// and progress 0 mutes the left.
				float prog = ((float) progress / (float) 5);
				serviceConnection.manager.playbackService.setSpeakerDims(prog, 1);
			} else {
				// The right scale mirrors it: progress 8 gives (10-8)/5 = 0.4 right, and progress
				// 10 gives 0.
				float progress2 = ((float) (10 - progress) / (float) 5);
				serviceConnection.manager.playbackService.setSpeakerDims(1, progress2);
			}
		}
	}
}
