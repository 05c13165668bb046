/*
 * Closes a dialog by cancelling it when the button this listener is attached to is pressed.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final SearchResultLongClickListener owner;

    CancelDialogListener(SearchResultLongClickListener pOwner) {
        owner = pOwner;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
