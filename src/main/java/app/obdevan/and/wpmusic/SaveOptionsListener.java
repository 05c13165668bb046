package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.r;

final class SaveOptionsListener implements DialogInterface.OnClickListener {
	final SubscriptionOptionsClickListener owner;
	private final r confirmDialog2;
	SaveOptionsListener(SubscriptionOptionsClickListener ownerRef,
			r confirmDialog2) {
		owner = ownerRef;
		this.confirmDialog2 = confirmDialog2;
	}

	/**
	 * Dismisses the dialog held from construction rather than the one passed in.
	 */
	public final void onClick(DialogInterface dialog, int which) {

		confirmDialog2.dismiss();
		return;
	}
}
