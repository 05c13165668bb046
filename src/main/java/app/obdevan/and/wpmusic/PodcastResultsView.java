/*
 * Offers to unsubscribe on a long press in the subscribed list. The single-option dialog deletes
 * the podcast by name and then reloads the list.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.OptionsDialog;

/** A long press on a subscription offers to unsubscribe. */
final class PodcastResultsView implements AdapterView.OnItemLongClickListener {
	final PodastsList list;

	PodcastResultsView(PodastsList list) {
		this.list = list;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// While the placeholder is showing there are no subscriptions, so the press is not
		// consumed.
		if (!list.hasSubscribed)
			return false;
		// The name is read when the press happens, since the dialog's callback runs later.
		final String name = list.subscribedAdapter.getPodcastInfo(position)[0];
		final OptionsDialog options = new OptionsDialog(list, 0);
		options.setCanceledOnTouchOutside(true);
		options.addOptions(new int[] { R.string.unsubscribe }, new boolean[] { true }, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				options.dismiss();
				if (MediaUtils.deletePodcast(list.getApplicationContext(), name, false))
					WPToast.makeText(list.getApplicationContext(), R.string.removed_subscription, Toast.LENGTH_SHORT).show();
				// The list is reloaded even when the delete reports failure.
				PodcastModeToggleListener.requery(list);
			}
		});
		options.show();
		return true;
	}
}
