/*
 * Persists the Last.fm scrobble toggle under "scrobble_check". The toggle is created inside the
 * Last.fm dialog and reached through its sign-in listener.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the Scrobble preference.
 */
final class ScrobbleCheckListener implements CheckListener {

    /** The parent LastfmSignInClickListener. */
    final LastfmSignInClickListener parent;

    /**
     * Instantiates a new ScrobbleCheckListener.
     *
     * @param parent the parent LastfmSignInClickListener
     */
    ScrobbleCheckListener(final LastfmSignInClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        // LastfmLogoutDialogListener resets this same key to false on sign-out.
        parent.settings.preferences.edit().putBoolean("scrobble_check", isChecked).commit();
    }
}
