/*
 * Pushes the bass boost slider position into the BassBoost effect this listener was built with.
 * The strength is applied on every progress change and again when a drag ends, so the effect
 * tracks the slider while dragging and gets the final value at release. Nothing is persisted here.
 */
package app.obdevan.and.wpmusic;

import android.media.audiofx.BassBoost;
import android.widget.SeekBar;

/**
 * The android.widget.SeekBar.OnSeekBarChangeListener for the bass boost
 * strength.
 */
final class BassBoostStrengthSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /** The bass boost. */
    private final BassBoost bassBoost;

    /**
     * Instantiates a new BassBoostStrengthSeekBarListener.
     *
     * @param settings the parent SettingsActivity
     * @param bassBoost the bass boost
     */
    BassBoostStrengthSeekBarListener(final SettingsActivity settings,
            final BassBoost bassBoost) {
        this.settings = settings;
        this.bassBoost = bassBoost;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress,
            final boolean fromUser) {
        // Reads the progress from the seek bar rather than the argument; both carry the same
        // value. The narrowing cast to short keeps only the low 16 bits.
        bassBoost.setStrength((short)seekBar.getProgress());
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        bassBoost.setStrength((short)seekBar.getProgress());
    }
}
