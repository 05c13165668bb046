/*
 * Handles the Sign in button of the Last.fm dialog. It reads the typed username and password into
 * the activity and, when both pass a length check, locks the fields, shows progress and starts
 * LastfmAuthTask with them.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

/**
 * The DialogInterface.OnClickListener for the LastfmSignInDialog.
 */
final class LastfmSignInDialogListener implements DialogInterface.OnClickListener {

    /** The parent LastfmSignInClickListener. */
    final LastfmSignInClickListener parent;

    /**
     * Instantiates a new LastfmSignInDialogListener.
     *
     * @param parent the parent LastfmSignInClickListener
     */
    LastfmSignInDialogListener(final LastfmSignInClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        parent.settings.username = parent.settings.usernameEdit.getText().toString();
        parent.settings.password = parent.settings.passwordEdit.getText().toString();
        // The username needs at least two characters and the password at least one. The check runs
        // before trimming, so " a" passes as two characters and is then trimmed to "a".
        if (parent.settings.username.length() > 1
                && parent.settings.password.length() > 0) {
            parent.settings.username = parent.settings.username.trim();
            parent.settings.usernameEdit.setEnabled(false);
            parent.settings.passwordEdit.setEnabled(false);
            parent.settings.lastfmDialog.showProgress();
            parent.settings.lastfmDialog.setCanceledOnTouchOutside(false);
            parent.settings.loadingView.show();
            // A new task is created each time because an AsyncTask instance can execute only once.
            new LastfmAuthTask(parent.settings)
            .execute(parent.settings.username, parent.settings.password);
        } else {
            // Input that fails the check starts no task; only the loading view is hidden.
            if (parent.settings.loadingView != null) {
                parent.settings.loadingView.hide();
            }
        }
    }
}
