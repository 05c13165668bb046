/*
 * Maps a balance slider to per-channel volume factors on the player service; the midpoint keeps
 * both channels at full level.
 */
package app.obdevan.and.wpmusic;

import android.widget.SeekBar;

/**
 * The android.widget.SeekBar.OnSeekBarChangeListener for the left/right balance.
 */
final class EqualizerSeekBarListener implements SeekBar.OnSeekBarChangeListener { 
	
	/** The parent SettingsActivity. */
	final SettingsActivity	settings;

	/**
	 * Instantiates a new EqualizerSeekBarListener.
	 * 
	 * @param settingsActivity
	 *            the parent SettingsActivity
	 */
	EqualizerSeekBarListener(final SettingsActivity settingsActivity) {
		this.settings = settingsActivity;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// 5 is the centre; either side lowers one channel
		if(progress == 5) {
			this.settings.service.setSpeakerDims(1f, 1f);
		}
		else if(progress < 5) {
			// Left of centre scales the first factor by progress/5: progress 2 gives 0.4 and 1,
			// and progress 0 gives 0 and 1.
			this.settings.service.setSpeakerDims((float)progress/(float)5, 1f);
		}
		else {
			// Right of centre scales the second factor by (10-progress)/5: progress 8 gives 1 and
			// 0.4, and progress 10 gives 1 and 0.
			this.settings.service.setSpeakerDims(1f, (float)(10-progress)/(float)5);
		}
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
