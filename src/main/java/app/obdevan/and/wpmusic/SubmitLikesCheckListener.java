/*
 * Persists the Last.fm like-submission toggle under "submit_likes". The toggle is created inside
 * the Last.fm dialog and reached through its sign-in listener.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the LOVE preference.
 */
final class SubmitLikesCheckListener implements CheckListener {

    /** The parent LastfmSignInClickListener. */
    final LastfmSignInClickListener parent;

    /**
     * Instantiates a new SubmitLikesCheckListener.
     *
     * @param parent the parent LastfmSignInClickListener
     */
    SubmitLikesCheckListener(final LastfmSignInClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        // The key is read back with a default of false when the dialog is built.
        parent.settings.preferences.edit().putBoolean("submit_likes", isChecked).commit();
    }
}
