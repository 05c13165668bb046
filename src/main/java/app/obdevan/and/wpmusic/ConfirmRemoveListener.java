/*
 * OK button of the remove-subscription dialog: deletes the podcast by title, with or without its
 * downloaded episodes, and on success turns the screen back to its unsubscribed state.
 */
package app.obdevan.and.wpmusic;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import app.obdevan.customview.ZCheckBox;

import com.taltelio.android.wp7ui.widget.WPToast;

final class ConfirmRemoveListener implements DialogInterface.OnClickListener {
	private final ZCheckBox autodown;
	final RemoveSubscriptionClickListener owner;
	ConfirmRemoveListener(RemoveSubscriptionClickListener ownerRef,
			ZCheckBox autodown) {
		owner = ownerRef;
		this.autodown = autodown;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// The checkbox state decides whether downloaded episodes are removed too; on a false
		// result nothing on screen changes.
		if (ViewCleaner.deletePodcast(
				owner.podcast.getApplicationContext(),
				owner.podcast.episodeState.podcast.title, autodown
						.isChecked())) {
			WPToast.makeText(
					owner.podcast.getApplicationContext(),
					R.string.removed_subscription, Toast.LENGTH_SHORT).show();
			owner.podcast.dataLoaded = false;
			// Reverses what SubscribeClickListener sets: the label goes back to subscribe, the
			// click goes to rightClickListener and the options button is hidden.
			owner.podcast.playButton
					.setText(R.string.subscribe);
			owner.podcast.playButton
					.setOnClickListener(owner.podcast.rightClickListener);
			owner.podcast.optionsButton.setVisibility(View.INVISIBLE);
		}
	}
}
