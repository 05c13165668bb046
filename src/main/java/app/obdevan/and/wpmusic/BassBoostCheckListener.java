/*
 * Keeps the bass boost toggle, its strength slider and the live BassBoost effect in step. A check
 * change persists the state under "bassboost_check", enables or disables the activity's bass boost
 * seek bar, and switches the effect passed in at construction.
 */
package app.obdevan.and.wpmusic;

import android.media.audiofx.BassBoost;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the Bass Boost preference.
 */
final class BassBoostCheckListener implements CheckListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /** The bass boost. */
    private final BassBoost bassBoost;

    /**
     * Instantiates a new BassBoostCheckListener.
     *
     * @param settings the parent SettingsActivity
     * @param bassBoost the bass boost
     */
    BassBoostCheckListener(final SettingsActivity settings, final BassBoost bassBoost) {
        this.settings = settings;
        this.bassBoost = bassBoost;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        this.settings.preferences.edit().putBoolean("bassboost_check", isChecked).commit();
        this.settings.bassBoostSeekBar.setEnabled(isChecked);
        // The effect is switched last, so the preference and slider are already updated if this
        // call throws.
        bassBoost.setEnabled(isChecked);
    }
}
