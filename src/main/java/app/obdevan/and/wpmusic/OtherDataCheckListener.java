/*
 * Persists the other-data toggle: each check change writes the new state under "otherdata_check"
 * in the settings activity's preferences.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the OtherData preference.
 */
final class OtherDataCheckListener implements CheckListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new OtherDataCheckListener.
     *
     * @param settings the parent SettingsActivity
     */
    OtherDataCheckListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        // commit() writes synchronously, so the value is stored before the callback returns.
        this.settings.preferences.edit().putBoolean("otherdata_check", isChecked).commit();
    }
}
