/*
 * Applies the slider position as the Virtualizer strength while dragging and again on release.
 */
package app.obdevan.and.wpmusic;

import android.media.audiofx.Virtualizer;
import android.widget.SeekBar;

final class VirtualizerSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final Virtualizer virtualizer;
	final EqServiceConnection connection;
	
	VirtualizerSeekListener(final EqServiceConnection servicecon, final Virtualizer vir) {
		virtualizer = vir;
		connection = servicecon;
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekbar) {
		virtualizer.setStrength((short) seekbar.getProgress());
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekbar) {
		return;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekbar, final int progress,
			final boolean fromUser) {
		// There is no fromUser check, so programmatic changes also set the strength; the bar's max
		// of 1000 keeps the short cast in range.
		virtualizer.setStrength((short) seekbar.getProgress());
	}
}
