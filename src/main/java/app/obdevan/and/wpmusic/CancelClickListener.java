/*
 * Negative button of the episode long-press dialog: it only closes the dialog and keeps the owning
 * listener it was built with.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final EpisodeLongClickListener owner;
	
	CancelClickListener(EpisodeLongClickListener episodeLongClickListener) {
		owner = episodeLongClickListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
