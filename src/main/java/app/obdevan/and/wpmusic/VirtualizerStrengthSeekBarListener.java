/*
 * Pushes the virtualizer slider position into the Virtualizer effect this listener was built with.
 * The strength is applied on every progress change and again when a drag ends, so the effect
 * tracks the slider while dragging and gets the final value at release. Nothing is persisted here.
 */
package app.obdevan.and.wpmusic;

import android.media.audiofx.Virtualizer;
import android.widget.SeekBar;

/**
 * The android.widget.SeekBar.OnSeekBarChangeListener for the virtualizer
 * strength.
 */
final class VirtualizerStrengthSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /** The virtualizer. */
    private final Virtualizer virtualizer;

    /**
     * Instantiates a new VirtualizerStrengthSeekBarListener.
     *
     * @param settings the parent SettingsActivity
     * @param virtualizer the virtualizer
     */
    VirtualizerStrengthSeekBarListener(final SettingsActivity settings,
            final Virtualizer virtualizer) {
        this.settings = settings;
        this.virtualizer = virtualizer;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress,
            final boolean fromUser) {
        // Reads the progress from the seek bar rather than the argument; both carry the same
        // value. The narrowing cast to short keeps only the low 16 bits.
        virtualizer.setStrength((short)seekBar.getProgress());
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        virtualizer.setStrength((short)seekBar.getProgress());
    }
}
