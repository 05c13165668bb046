/*
 * Opens LocationSelector to choose the movie videos folder. It passes a display title under
 * "which" and the preference key "editmovies0" under "prefkey".
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

/**
 * The OnClickListener for the MovieVideosLocation preference.
 */
final class MovieVideosLocationClickListener implements View.OnClickListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new MovieVideosLocationClickListener.
     *
     * @param settings the parent SettingsActivity
     */
    MovieVideosLocationClickListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(final View v) {
        Intent lc = new Intent(settings, LocationSelector.class);
        lc.putExtra("which", settings.getString(R.string.movie_videos_location));
        // The music-video and songs listeners launch the same screen with other keys, so this key
        // alone tells the movie selection apart.
        lc.putExtra("prefkey", "editmovies0");
        settings.startActivity(lc);
    }
}
