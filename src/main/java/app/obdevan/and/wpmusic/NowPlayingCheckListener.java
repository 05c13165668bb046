/*
 * Persists the Last.fm now-playing toggle under "nowplaying_check". The toggle is created inside
 * the Last.fm dialog and reached through its sign-in listener.
 */
package app.obdevan.and.wpmusic;

import app.obdevan.customview.CheckListener;

/**
 * The CheckListener for the NowPlaying preference.
 */
final class NowPlayingCheckListener implements CheckListener {

    /** The parent LastfmSignInClickListener. */
    final LastfmSignInClickListener parent;

    /**
     * Instantiates a new NowPlayingCheckListener.
     *
     * @param parent the parent LastfmSignInClickListener
     */
    NowPlayingCheckListener(final LastfmSignInClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onCheckChanged(final boolean isChecked) {
        // LastfmLogoutDialogListener resets this same key to false on sign-out.
        parent.settings.preferences.edit().putBoolean("nowplaying_check", isChecked).commit();
    }
}
