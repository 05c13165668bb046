/*
 * Dialog button handler that dismisses the dialog and then simulates a tap on the target view, so
 * that view's own click handler runs as though it had been tapped.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.view.View;

final class DialogPerformClickListener implements DialogInterface.OnClickListener {
	final EpisodePlayerHost owner;

	private final View     target;

	DialogPerformClickListener(final EpisodePlayerHost owner, final View target) {
		this.owner = owner;

		this.target = target;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		target.performClick();
		return;
	}
}
