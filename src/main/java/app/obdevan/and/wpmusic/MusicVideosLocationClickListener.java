/*
 * Opens LocationSelector to choose the music videos folder. It passes a display title under
 * "which" and the preference key "editmusic0" under "prefkey".
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

/**
 * The OnClickListener for the MusicVideosLocation preference.
 */
final class MusicVideosLocationClickListener implements View.OnClickListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new MusicVideosLocationClickListener.
     *
     * @param settings the parent SettingsActivity
     */
    MusicVideosLocationClickListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(final View v) {
        Intent lc = new Intent(settings, LocationSelector.class);
        lc.putExtra("which", settings.getString(R.string.music_videos_location));
        // The movie-video and songs listeners launch the same screen with other keys, so this key
        // alone tells the music selection apart.
        lc.putExtra("prefkey", "editmusic0");
        settings.startActivity(lc);
    }
}
