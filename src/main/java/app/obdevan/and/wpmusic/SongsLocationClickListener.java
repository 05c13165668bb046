/*
 * Opens LocationSelector to choose the songs folder. It passes a display title under "which" and
 * the preference key "musicfolder" under "prefkey".
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

/**
 * The OnClickListener for the SongsLocation preference.
 */
final class SongsLocationClickListener implements View.OnClickListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new SongsLocationClickListener.
     *
     * @param settings the parent SettingsActivity
     */
    SongsLocationClickListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(final View v) {
        Intent lc = new Intent(settings, LocationSelector.class);
        lc.putExtra("which", settings.getString(R.string.songs_list_location));
        // The two video listeners launch the same screen with other keys, so this key alone tells
        // the songs selection apart.
        lc.putExtra("prefkey", "musicfolder");
        settings.startActivity(lc);
    }
}
