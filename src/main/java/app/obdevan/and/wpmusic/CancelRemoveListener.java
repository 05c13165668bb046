/*
 * Cancel button of the remove-subscription dialog: it closes the dialog with cancel() and leaves
 * the subscription in place.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

final class CancelRemoveListener implements DialogInterface.OnClickListener {

	final RemoveSubscriptionClickListener owner;
	
	CancelRemoveListener(RemoveSubscriptionClickListener remListener) {
		owner = remListener;
	}

	public final void onClick(DialogInterface dialog, int which) {

		dialog.cancel();
	}
}
