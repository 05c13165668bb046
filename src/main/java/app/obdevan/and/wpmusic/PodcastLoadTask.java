/*
 * Loads the selected podcast's feed in the background, then fills the activity's episode and about
 * pages. doInBackground parses the feed at episodeState.url only when autoLoadEnabled is set, and
 * stores the result in episodeState.podcast. onPostExecute shows the author and closes the
 * activity if there are no episodes; otherwise it installs the adapters. It then sets up the
 * subscribe or unsubscribe button from dataLoaded.
 */
package app.obdevan.and.wpmusic;

import android.os.AsyncTask;
import android.view.View;

final class PodcastLoadTask extends AsyncTask<Void, Void, Void> {
	final PodcastURLSelected activity;

	private PodcastLoadTask(PodcastURLSelected activity) {
		super();
		this.activity = activity;
	}

	PodcastLoadTask(PodcastURLSelected activity, byte unused) {
		this(activity);
	}

	protected Void doInBackground(Void[] nonsense) {
		try {

			if (activity.autoLoadEnabled) {
				try {
					PodcastFeedParser feed = new PodcastFeedParser(activity.episodeState.url);
					// The whole feed, items included, is parsed. A failure or out-of-memory error
					// skips the assignment, so episodeState.podcast keeps its previous value.
					feed = feed.loadFeed(true);
					activity.episodeState.podcast = feed.podcast;
				} catch (Exception maatafaka) {

				} catch (OutOfMemoryError oom) {

				}

				if (activity.episodeState.podcast != null) {
					activity.episodeState.podcast.episodes.size();
				}
			}
		} catch (Exception shiñ) {

		} catch (OutOfMemoryError disao) {

		}
		return null;
	}

	protected void onPostExecute(Void result) {
		try {
			activity.headerText.setText(activity.episodeState.podcast.author);
			// A null or empty episode list closes the activity. A null podcast instead throws on
			// the line above and skips straight to the button setup.
			if (activity.episodeState.podcast.episodes == null || activity.episodeState.podcast.episodes.size() <= 0)
				activity.finish();
			else {
				activity.firstList.setAdapter(new EpisodeAdapter2(activity));
				// The about page is added only for summaries longer than 10 characters.
				if (activity.episodeState.podcast.summary != null && activity.episodeState.podcast.summary.length() > 10) {
					activity.secondList.setAdapter(new PodcastReviewAdapter(activity, (byte) 0));
					activity.mPivot.addPage(R.string.about);
					activity.mPivot.refresh();
				}

			}

			// The loading bar is hidden only when nothing above threw.
			activity.loadingBar.hide();

		} catch (Exception shiñ) {

		}
		 activity.bottomBar.setVisibility(View.VISIBLE);
        // When dataLoaded is set, the button offers unsubscribe through leftClickListener and
        // shows the options button. Otherwise it offers subscribe and makes the options button
        // invisible, though it keeps its layout space.
        if (activity.dataLoaded) {
            activity.playButton.setText(R.string.unsubscribe);
            activity.playButton.setOnClickListener(activity.leftClickListener);
            activity.optionsButton.setVisibility(View.VISIBLE);
        } else {
            activity.playButton.setText(R.string.subscribe);
            activity.playButton.setOnClickListener(activity.rightClickListener);
            activity.optionsButton.setVisibility(View.INVISIBLE);
        }

	}
}
