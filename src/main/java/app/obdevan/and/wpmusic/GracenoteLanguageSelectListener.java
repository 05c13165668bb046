/*
 * Stores the language picked in the Gracenote dialog: the entry of b.a.a.e.a at the chosen
 * position under GNUSERLANG and the position itself under GNUSERLANGNAME. It shows the matching
 * label and records the index for the next time the dialog opens.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

/**
 * The DialogInterface.OnClickListener for the Gracenote Language.
 */
final class GracenoteLanguageSelectListener
        implements DialogInterface.OnClickListener {

    /** The parent GracenoteLanguageClickListener. */
    final GracenoteLanguageClickListener parent;

    /**
     * Instantiates a new GracenoteLanguageSelectListener.
     *
     * @param gnlanguage the parent GracenoteLanguageClickListener
     */
    GracenoteLanguageSelectListener(final GracenoteLanguageClickListener gnlanguage) {
        parent = gnlanguage;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Both arrays are indexed by which, so they must have the same length and order.
        parent.settings.preferences.edit().putString("GNUSERLANG", b.a.a.e.a[which]).commit();
        parent.settings.preferences.edit().putInt("GNUSERLANGNAME", which).commit();
        parent.settings.gracenoteLanguageText.setText(b.a.a.e.b[which]);
        parent.settings.gracenoteLanguageIndex = which;
        // Dismissing here closes the dialog on the first pick.
        dialog.dismiss();
    }
}
