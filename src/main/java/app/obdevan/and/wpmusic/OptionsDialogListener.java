/*
 * Handles a tap on one of the podcast page's option views, telling them apart by view id, which
 * matches the option's string resource id. Subscribing and unsubscribing go through MediaUtils and
 * update the activity's subscribed flag, with a toast on success. The options entry passes the
 * page's podcast data on to SubscriptionOptionsClickListener.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

/** The podcast's options: subscribe, unsubscribe, or its subscription options. */
final class OptionsDialogListener implements View.OnClickListener {
	final PodcastLinkSelected activity;

	OptionsDialogListener(PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View option) {
		if (option.getId() == R.string.subscribe) {
			// The OR keeps an existing subscription: if subscribed is already true and the save
			// returns false, it stays true and the toast still shows.
			activity.subscribed = MediaUtils.savePodcast(activity.getApplicationContext(), activity.podcastName, activity.owner,
					activity.podcastLink, activity.imageLink) || activity.subscribed;
			if (activity.subscribed)
				WPToast.makeText(activity.getApplicationContext(), R.string.subscribed, Toast.LENGTH_SHORT).show();
		} else if (option.getId() == R.string.unsubscribe) {
			// The flag and toast change only when the delete reports success.
			if (MediaUtils.deletePodcast(activity.getApplicationContext(), activity.podcastName, false)) {
				activity.subscribed = false;
				WPToast.makeText(activity.getApplicationContext(), R.string.removed_subscription, Toast.LENGTH_SHORT).show();
			}
		} else if (option.getId() == R.string.options) {
			// A holder is filled by hand with the page's link, title, owner and artwork. The same
			// tapped view is then forwarded to SubscriptionOptionsClickListener.
			PodcastHolder holder = new PodcastHolder(null, (byte) 0);
			holder.url = activity.podcastLink;
			holder.podcast = new PodcastInfo();
			holder.podcast.title = activity.podcastName;
			holder.podcast.author = activity.owner;
			holder.podcast.artworkUrl = activity.imageLink;
			new SubscriptionOptionsClickListener(activity, holder, activity.activityHelper, activity.imageHeight).onClick(option);
		}
	}
}
