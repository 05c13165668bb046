/*
 * Persists the keep-screen-on toggle: each check change writes the new state under
 * "screenon_check" in the settings activity's preferences.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the Screen On preference.
 */
final class ScreenOnCheckListener implements CheckListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new ScreenOnCheckListener.
     *
     * @param settings the parent SettingsActivity
     */
    ScreenOnCheckListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        // commit() writes synchronously, so the value is stored before the callback returns.
        this.settings.preferences.edit().putBoolean("screenon_check", isChecked).commit();
    }
}
