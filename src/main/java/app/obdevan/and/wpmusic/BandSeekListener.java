/*
 * Sends user moves of one vertical band slider to the playback service's equalizer, with one
 * listener per band index.
 */
package app.obdevan.and.wpmusic;

import app.util.VerticalSeekBar;

final class BandSeekListener implements VerticalSeekBar.OnSeekBarChangeListener {
	
	private final short band;
	final EqPresetManager manager;

	BandSeekListener(final EqPresetManager eqpm, final short band) {
		manager = eqpm;
		this.band = band;
	}

	@Override
	public final void onStopTrackingTouch(final VerticalSeekBar seekbar) {

	}

	@Override
	public final void onStartTrackingTouch(final VerticalSeekBar seekbar) {

	}

	@Override
	public final void onProgressChanged(final VerticalSeekBar seekbar,
			final int progress, final boolean fromUser) {
		// Only drags by the user set the level; programmatic setProgress calls pass fromUser false
		// and leave the equalizer alone.
		if (fromUser) {
			// Progress starts at zero, so the minimum band level is added back; for example, min
			// -1500 and progress 900 give a level of -600.
			manager.playbackService.equalizer.setBandLevel(band,
					(short) (manager.bandLevelMin + progress));
		}
	}
}
