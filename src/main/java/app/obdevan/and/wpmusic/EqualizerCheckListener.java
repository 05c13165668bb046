/*
 * Handles the main equalizer toggle by switching the service's equalizer effect and persisting the
 * state under "eq_check". It is skipped entirely while the service has no equalizer.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the EQ preference.
 */
final class EqualizerCheckListener implements CheckListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new EqualizerCheckListener.
     *
     * @param settings the parent SettingsActivity
     */
    EqualizerCheckListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        if (settings.service.equalizer != null) {
            try {
                // The effect is switched first; if it throws, the preference and auto-genre box
                // are left untouched.
                settings.service.equalizer.setEnabled(isChecked);
                this.settings.preferences.edit().putBoolean("eq_check", isChecked).commit();
                // Turning the equalizer off also unticks auto genre, the reverse of
                // EqAutoGenreCheckListener ticking this box.
                if (!isChecked) {
                    this.settings.autoGenreCheckBox.setChecked(false);
                }
            } catch (Exception ex) {

            }
        }
    }
}
