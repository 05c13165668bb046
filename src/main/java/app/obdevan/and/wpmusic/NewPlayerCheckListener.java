/*
 * Persists the new-player toggle: each check change writes the new state under "newplayer" in the
 * settings activity's preferences.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the New Player preference.
 */
final class NewPlayerCheckListener implements CheckListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new NewPlayerCheckListener.
     *
     * @param settings the parent SettingsActivity
     */
    NewPlayerCheckListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        // commit() writes synchronously, so the value is stored before the callback returns.
        this.settings.preferences.edit().putBoolean("newplayer", isChecked).commit();
    }
}
