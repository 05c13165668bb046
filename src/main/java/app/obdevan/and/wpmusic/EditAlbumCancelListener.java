/*
 * Dialog button handler that cancels the album edit dialog, so nothing typed into it is written.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;

/** Closes the album dialog without a change. */
final class EditAlbumCancelListener implements DialogInterface.OnClickListener {
	final AlbumMenuListener owner;

	EditAlbumCancelListener(AlbumMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
