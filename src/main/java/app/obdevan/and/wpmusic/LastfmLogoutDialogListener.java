/*
 * Signs the user out of Last.fm when the dialog's positive button is pressed after a successful
 * sign-in. It clears the session key and stored credentials, turns off scrobbling and now-playing,
 * and then cancels the dialog if it is still showing.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

/**
 * The DialogInterface.OnClickListener for the LastfmLogoutDialog.
 */
final class LastfmLogoutDialogListener implements DialogInterface.OnClickListener {

    /** The parent LastfmAuthTask. */
    final LastfmAuthTask parent;

    /**
     * Instantiates a new LastfmLogoutDialogListener.
     *
     * @param parent the parent LastfmAuthTask
     */
    LastfmLogoutDialogListener(final LastfmAuthTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The session key is set to an empty string, while the two credential keys are given null.
        parent.settings.preferences.edit().putString("session_key", "").commit();
        parent.settings.preferences.edit().putString("LASTFM_USER_PASS", null).commit();
        parent.settings.preferences.edit().putString("LASTFM_USER_KEY", null).commit();
        // Both submission flags are reset to false, the same default LastfmSignInClickListener
        // uses when it reads them.
        parent.settings.preferences.edit().putBoolean("scrobble_check", false).commit();
        parent.settings.preferences.edit().putBoolean("nowplaying_check", false).commit();
        // The cancel is skipped when there is no dialog or it is already closed.
        if (parent.settings.lastfmDialog != null && parent.settings.lastfmDialog.isShowing()) {
            parent.settings.lastfmDialog.cancel();
        }
    }
}
