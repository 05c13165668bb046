/*
 * Opens a single-choice dialog for the Gracenote user language, preselecting
 * settings.gracenoteLanguageIndex. A pick is handled by GracenoteLanguageSelectListener, which
 * saves the choice and closes the dialog.
 */
package app.obdevan.and.wpmusic;

import android.os.Build;
import android.view.View;

import app.obdevan.customview.CustomAlertDialog;

/**
 * The OnClickListener for Gracenote Language Selector.
 */
final class GracenoteLanguageClickListener implements View.OnClickListener {

    /** The parent SettingsActivity. */
    final SettingsActivity settings;

    /**
     * Instantiates a new GracenoteLanguageClickListener.
     *
     * @param settings the parent SettingsActivity
     */
    GracenoteLanguageClickListener(final SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(final View v) {
        final CustomAlertDialog dialog;
        // Below Honeycomb the one-argument constructor is used; from Honeycomb on, the overload
        // taking an extra byte, here 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            dialog = new CustomAlertDialog(settings);
        } else {
            dialog = new CustomAlertDialog(settings, (byte) 0);
        }
        // The labels come from b.a.a.e.b, the same array the select listener indexes, so the
        // chosen position maps straight back to it.
        dialog.setSingleChoiceItems(b.a.a.e.b,
                settings.gracenoteLanguageIndex, new GracenoteLanguageSelectListener(this));
        // The close button has no listener of its own and saves nothing.
        dialog.setNegativeButton(R.string.close, null);
        dialog.setTitle(R.string.gracenote_userlanguage);
        dialog.show();
    }
}
