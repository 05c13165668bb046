/*
 * Prepares the podcast screen's episode list in the background. With the cache in use, it
 * refreshes the feed, then swaps in a freshly queried episode cursor and closes the old one.
 * Otherwise it starts a PodcastFetchTask on the thread pool. Back on the UI thread, it binds the
 * episode and about adapters, or finishes the activity when there are no episodes, and then hides
 * the loading state.
 */
package app.obdevan.and.wpmusic;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

final class CursorLoadTask extends AsyncTask<Void, Void, Void> {
	final PodcastLinkSelected activity;

	CursorLoadTask(PodcastLinkSelected activity){
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(final Void... p) {

        try {
		if (activity.usingCache) {

            try {
                activity.refreshFeed(activity.feedUrl);
            }catch (Exception | OutOfMemoryError e) {}

			// The field takes the new cursor before the old one is closed, so the field is never
			// left pointing at a closed cursor.
			Cursor oldcursor = activity.episodeCursor;
			
			activity.episodeCursor = activity.queryEpisodes();
			if(oldcursor != null) oldcursor.close();
			if (activity.episodeCursor.getCount() <= 0) {
			}
		} else {
			activity.fetchTask = new PodcastFetchTask(activity);
			// THREAD_POOL_EXECUTOR lets the fetch run in parallel instead of queueing behind this
			// task on AsyncTask's default serial executor.
			activity.fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
        }catch (Exception | OutOfMemoryError e){}
		return null;
	}

	@Override
	protected final void onPostExecute(final Void results) {

        try {
            activity.loadingBar.setVisibility(View.VISIBLE);
            if (activity.episodeCursor != null && activity.episodeCursor.getCount() > 0) {

                activity.episodeAdapter = new EpisodeAdapter(activity, true);
                activity.resultsList.setAdapter(activity.episodeAdapter);
                // The about section appears only when the summary is longer than 10 characters.
                if (activity.summary != null
                        && activity.summary.length() > 10) {
                    activity.reviewList
                            .setAdapter(new ReviewAdapter(activity));
                    activity.infoPanel.setSectionTitle(R.string.about);
                    activity.infoPanel.showSection();
                }
            } else {
                // A null or empty cursor closes the screen.
                Log.d("ZPP", "CURSOR is EMPTY");
                activity.finish();
            }
            activity.statusIndicator.stop();
        }catch (Exception e){}
		// These two calls sit outside the try, so they run even when adapter setup throws.
		activity.progressFrame.setVisibility(View.VISIBLE);
		activity.hideLoading();

	}// end onpostexec

}
