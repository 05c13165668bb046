/*
 * Handles the long-press dialog's positive button. It cancels the dialog, then either deletes the
 * subscription by title when the podcast was saved, or saves it with title, artist text, feed link
 * and artwork. A toast is shown only when the MediaUtils call returns true.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class SubscribeDialogListener implements DialogInterface.OnClickListener {
    final SearchResultLongClickListener owner;
    private final boolean subscribed;
    private final String[] itemInfo;

    SubscribeDialogListener(SearchResultLongClickListener pOwner, boolean pSubscribed, String[] pInfo) {
        owner = pOwner;
        subscribed = pSubscribed;
        itemInfo = pInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // subscribed was computed when the dialog opened, so the action follows the state at that
        // moment.
        if (subscribed) {
            if (MediaUtils.deletePodcast(owner.picker.getApplicationContext(), 
                    itemInfo[0], false)) {
                WPToast.makeText(owner.picker.getApplicationContext(), R.string.removed_subscription, 
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // The arguments are passed in the order title, info[3], link, artwork, which differs
            // from their order in the info array.
            if (MediaUtils.savePodcast(owner.picker.getApplicationContext(),
                    itemInfo[0], itemInfo[3], itemInfo[1], itemInfo[2])) {
                ((Vibrator)owner.picker.getSystemService(Context.VIBRATOR_SERVICE))
                .vibrate(8);
                WPToast.makeText(owner.picker.getApplicationContext(),
                        owner.picker.getString(R.string.added_to_subrscriptions),
                        Toast.LENGTH_SHORT).show();
            }
        }
        
    }
    
}
