/*
 * Persists the Colorify toggle under "colorify" and mirrors it into the shared static theme flag.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the Colorify preference.
 */
final class ColorifyCheckListener implements CheckListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new ColorifyCheckListener.
     *
     * @param settings the parent SettingsActivity
     */
    ColorifyCheckListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        this.settings.preferences.edit().putBoolean("colorify", isChecked).commit();
        // The static ThemeColors.useDarkTheme is process-wide, so code that reads it sees the
        // change at once without re-reading preferences.
        ThemeColors.useDarkTheme = isChecked;
    }
}
