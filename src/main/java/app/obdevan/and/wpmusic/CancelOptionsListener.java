/*
 * Cancel button of the subscription options dialog: it closes the dialog without writing any
 * options.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class CancelOptionsListener implements DialogInterface.OnClickListener {
	private final WPDialog confirmDialog2;
	final SubscriptionOptionsClickListener owner;
	
	CancelOptionsListener(SubscriptionOptionsClickListener ownerRef,
			WPDialog confirmDialog2) {
		owner = ownerRef;
		this.confirmDialog2 = confirmDialog2;
	}

	public final void onClick(DialogInterface dialog, int which) {

		// Dismisses the dialog captured at construction, which is the same dialog this button was
		// set on.
		confirmDialog2.dismiss();
		return;
	}
}
