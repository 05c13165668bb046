/*
 * Persists the lock-screen toggle under "checklockscreen" and passes it on to the player service
 * when one is bound.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the Lockscreen preference.
 */
final class LockScreenCheckListener implements CheckListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new LockScreenCheckListener.
     *
     * @param settings the parent SettingsActivity
     */
    LockScreenCheckListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        this.settings.preferences.edit().putBoolean("checklockscreen", isChecked).commit();
        // service is null before binding and again after a disconnect; in that case only the
        // preference is saved.
        if (settings.service != null) {
            settings.service.setLockScreenPlaying(isChecked);
        }
    }
}
