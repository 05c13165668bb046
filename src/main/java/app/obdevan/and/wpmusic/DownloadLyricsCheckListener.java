/*
 * Persists the download-lyrics toggle: each check change writes the new state under
 * "download_lyrics" in the settings activity's preferences.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the Download Lyrics preference.
 */
final class DownloadLyricsCheckListener implements CheckListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new DownloadLyricsCheckListener.
     *
     * @param settings the parent SettingsActivity
     */
    DownloadLyricsCheckListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        // commit() writes synchronously, so the value is stored before the callback returns.
        this.settings.preferences.edit().putBoolean("download_lyrics", isChecked).commit();
    }
}
