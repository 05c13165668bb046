/*
 * Persists the album-art toggle: each check change writes the new state under the "albumart_check"
 * key of the settings activity's shared preferences.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the AlbumArt preference.
 */
final class AlbumArtCheckListener implements CheckListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new AlbumArtCheckListener.
     *
     * @param settings the parent SettingsActivity
     */
    AlbumArtCheckListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        // commit() writes synchronously, so the value is stored before the callback returns;
        // readers must use the same key.
        this.settings.preferences.edit().putBoolean("albumart_check", isChecked).commit();
    }
}
