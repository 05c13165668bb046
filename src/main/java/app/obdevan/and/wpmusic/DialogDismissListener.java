/*
 * Dialog button handler whose click closes the dialog and does nothing else.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final EpisodePlayerHost owner;

	DialogDismissListener(final EpisodePlayerHost owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
