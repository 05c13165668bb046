/*
 * Play button for an already downloaded episode: closes the dialog and replays a tap on the row,
 * so playback goes through the row's normal click listener.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.view.View;

final class PlayClickListener implements DialogInterface.OnClickListener {
	final EpisodeLongClickListener owner;
	private final View view;
	PlayClickListener(EpisodeLongClickListener ownerRef, View v) {
		owner = ownerRef;
		this.view = v;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		view.performClick();

	}
}
