/*
 * Starts a background sync for the settings activity each time the option is clicked.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

/**
 * The OnClickListener for the StartSync preference.
 */
final class StartSyncClickListener implements View.OnClickListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new StartSyncClickListener.
     *
     * @param settings the parent SettingsActivity
     */
    StartSyncClickListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(final View v) {
        // A new BackgroundSyncTask is built per click because an AsyncTask instance can execute
        // only once.
        new BackgroundSyncTask(this.settings).execute(new Void[0]);
    }
}
