/*
 * Keeps the virtualizer toggle, its strength slider and the live Virtualizer effect in step. A
 * check change persists the state under "virtualizer_check", enables or disables the activity's
 * virtualizer seek bar, and switches the effect passed in at construction.
 */
package app.obdevan.and.wpmusic;

import android.media.audiofx.Virtualizer;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the Virtualizer preference.
 */
final class VirtualizerCheckListener implements CheckListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /** The virtualizer. */
    private final Virtualizer virtualizer;

    /**
     * Instantiates a new VirtualizerCheckListener.
     *
     * @param settings the parent SettingsActivity
     * @param virtualizer the virtualizer
     */
    VirtualizerCheckListener(final SettingsActivity settings,
            final Virtualizer virtualizer) {
        this.settings = settings;
        this.virtualizer = virtualizer;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        this.settings.preferences.edit().putBoolean("virtualizer_check", isChecked).commit();
        this.settings.virtualizerSeekBar.setEnabled(isChecked);
        // The effect is switched last, so the preference and slider are already updated if this
        // call throws.
        virtualizer.setEnabled(isChecked);
    }
}
