/*
 * Adapter for a one-row list on the about page showing the podcast's category, summary and
 * artwork. getView inflates the row once and keeps its child views in fields. It then binds them
 * from activity.episodeState.podcast on every call, passing the image to the activity's
 * playbackHelper at the column width.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class PodcastReviewAdapter extends BaseAdapter {

	final PodcastURLSelected activity;
	TextView titleView;
	TextView reviewView;
	ImageView imageView;

	private PodcastReviewAdapter(PodcastURLSelected activity) {
		super();
		this.activity = activity;

	}

	PodcastReviewAdapter(PodcastURLSelected activity, byte unused) {
		this(activity);
	}

	/**
	 * The list always has exactly one row, so getItem and getItemId return constants.
	 */
	public final int getCount() {
		return 1;
	}

	public final Object getItem(int p1) {
		return 1;
	}

	public final long getItemId(int p1) {
		return 0;
	}

	public final View getView(int p1, View p2, ViewGroup p3) {
		View rowView = p2;

		// Child views are looked up only on inflation; a recycled row reuses the fields set at
		// that time.
		if (rowView == null) {

			rowView = activity.getLayoutInflater().inflate(R.layout.podcast_review, p3, false);

			titleView = (TextView) rowView.findViewById(R.id.TextView_rowsong_big);
			titleView.setTypeface(FontManager.regularTypeface);

			imageView = (ImageView) rowView.findViewById(R.id.ImageView_album_big);

			reviewView = (TextView) rowView.findViewById(R.id._reviewdata);
			reviewView.setTypeface(FontManager.regularTypeface);

		}

		reviewView.setText(activity.episodeState.podcast.summary);

		// A category of 0 or 1 characters hides the title view.
		if (activity.episodeState.podcast.category.length() > 1)
			titleView.setText(activity.episodeState.podcast.category.trim());
		else
			titleView.setVisibility(View.GONE);

		// Artwork that is missing or only 0 or 1 characters long hides the image view; otherwise
		// the view is tagged with the URL before the load.
		if (activity.episodeState.podcast.artworkUrl != null && activity.episodeState.podcast.artworkUrl.length() > 1) {
			imageView.setTag(activity.episodeState.podcast.artworkUrl);
			activity.playbackHelper.loadImage(activity.episodeState.podcast.artworkUrl, imageView, activity.columnWidth, 1);
		} else
			imageView.setVisibility(View.GONE);

		return rowView;
	}

}
