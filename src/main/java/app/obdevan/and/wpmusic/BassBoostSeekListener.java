/*
 * Applies a slider's position as the BassBoost strength, both while dragging and when the drag
 * ends.
 */
package app.obdevan.and.wpmusic;

import android.media.audiofx.BassBoost;
import android.widget.SeekBar;

final class BassBoostSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final BassBoost bassBoost;
	final EqServiceConnection connection;

	BassBoostSeekListener(final EqServiceConnection servicecon, final BassBoost bv) {
		bassBoost = bv;
		connection = servicecon;
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekbar) {
		// Re-applies the final position on release, giving the same value the last progress change
		// set.
		bassBoost.setStrength((short) seekbar.getProgress());
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekbar) {
		return;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekbar, final int progress,
			final boolean fromUser) {
		// Reads the bar's own progress and has no fromUser check, so programmatic changes also set
		// the strength; EqServiceConnection sets the bar's max to 1000, which keeps the short cast
		// in range.
		bassBoost.setStrength((short) seekbar.getProgress());
	}
}
