/*
 * Handles the auto-genre equalizer toggle. It does nothing at all while the service has no
 * equalizer, and the preference is then left unchanged.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the EQ auto genre preference.
 */
final class EqAutoGenreCheckListener implements CheckListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new EqAutoGenreCheckListener.
     *
     * @param settings the parent SettingsActivity
     */
    EqAutoGenreCheckListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        if (settings.service.equalizer != null) {
            try {
                // Turning auto genre on also enables the equalizer and ticks the main equalizer
                // box, matching EqualizerCheckListener, which unticks auto genre when the
                // equalizer goes off; turning it off leaves the equalizer as it is.
                if (isChecked) {
                    settings.service.equalizer.setEnabled(isChecked);
                    this.settings.equalizerCheckBox.setChecked(true);
                }
                // An exception from the effect or the box skips this write, so the old value stays
                // stored.
                settings.preferences.edit().putBoolean("eq_check_auto_genre", isChecked).commit();
            } catch (Exception ex) {

            }
        }
    }
}
