/*
 * Runs on the UI thread. It renders the prepared HTML string into the dialog's text view,
 * replacing the text shown there until now.
 */
package app.obdevan.and.wpmusic;

import android.text.Html;
import android.widget.TextView;

final class DescriptionUiUpdater implements Runnable {
    final DescriptionLoader owner;
    private final TextView view;
    private final StringBuilder builder;

    DescriptionUiUpdater(DescriptionLoader pOwner, TextView pView, StringBuilder pBuilder) {
        owner = pOwner;
        view = pView;
        builder = pBuilder;
    }

    @Override
    public final void run() {
        view.setText(Html.fromHtml(builder.toString()));
    }
}
