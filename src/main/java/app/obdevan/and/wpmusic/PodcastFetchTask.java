/*
 * Parses the activity's feed URL on a background thread, ignoring any exception or out-of-memory
 * error. On the UI thread it then shows the about section when the summary exceeds 10 characters,
 * and stops the status indicator.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;

final class PodcastFetchTask extends AsyncTask<Void, Void, Void> {
	final PodcastLinkSelected activity;

	PodcastFetchTask(PodcastLinkSelected activity){
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(final Void... p) {

        try {
			activity.parseFeed(activity.feedUrl);
        }catch (Exception | OutOfMemoryError e){}
		return null;
	}

	@Override
	protected final void onPostExecute(final Void results) {

        try {
            if (activity.summary != null && activity.summary.length() > 10) {
                activity.reviewList.setAdapter(new ReviewAdapter(activity));
                activity.infoPanel.setSectionTitle(R.string.about);
                activity.infoPanel.showSection();
            }

            activity.statusIndicator.stop();
        }catch (Exception e){}

	}// end onpostexec

}
