/*
 * Persists the jump-tile toggle: each check change writes the new state under "showjumptile_check"
 * in the settings activity's preferences.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the ShowJumpTile preference.
 */
final class ShowJumpTileCheckListener implements CheckListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new ShowJumpTileCheckListener.
     *
     * @param settings the parent SettingsActivity
     */
    ShowJumpTileCheckListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        // commit() writes synchronously, so the value is stored before the callback returns.
        this.settings.preferences.edit().putBoolean("showjumptile_check", isChecked).commit();
    }
}
