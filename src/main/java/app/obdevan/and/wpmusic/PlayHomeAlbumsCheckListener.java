/*
 * Persists the auto-play-albums toggle: each check change writes the new state under
 * "play_home_albums" in the settings activity's preferences.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the auto play albums.
 */
final class PlayHomeAlbumsCheckListener implements CheckListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new PlayHomeAlbumsCheckListener.
     *
     * @param settings the parent SettingsActivity
     */
    PlayHomeAlbumsCheckListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        // commit() writes synchronously, so the value is stored before the callback returns.
        this.settings.preferences.edit().putBoolean("play_home_albums", isChecked).commit();
    }
}
