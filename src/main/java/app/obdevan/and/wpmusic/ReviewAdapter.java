/*
 * Single-row adapter for the podcast's about panel, showing the activity's title, HTML summary and
 * artwork. The row's views are stored in adapter fields when first inflated, and later calls with
 * a recycled view write into those same views. The artwork is passed to the activity's image
 * loader at thumbnail size.
 */
package app.obdevan.and.wpmusic;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ReviewAdapter extends BaseAdapter {

	TextView		titleView;
	TextView		reviewView;
	ImageView		imageView;

	final PodcastLinkSelected	activity;

	public ReviewAdapter(final PodcastLinkSelected activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return 1;
	}

	@Override
	public final Object getItem(int position) {
		return 1;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {// we need to make the cell

			convertView = activity.getLayoutInflater()
					.inflate(R.layout.podcast_review, parent, false);
			titleView = (TextView) convertView
					.findViewById(R.id.TextView_rowsong_big);
			titleView.setTypeface(FontManager.regularTypeface);
			imageView = (ImageView) convertView
					.findViewById(R.id.ImageView_album_big);
			reviewView = (TextView) convertView.findViewById(R.id._reviewdata);
			reviewView.setTypeface(FontManager.regularTypeface);
		}
		reviewView.setText(Html.fromHtml(activity.summary));
		// A title of one character or fewer hides the title view.
		if (activity.title.length() > 1) {
			titleView.setText(activity.title.trim());
		} else {
			titleView.setVisibility(View.GONE);
		}
		// The artwork URL is set as the image view's tag and then loaded; a null URL or one of one
		// character or fewer hides the image.
		if (activity.artworkUrl != null && activity.artworkUrl.length() > 1) {
			imageView.setTag(activity.artworkUrl);
			activity.artworkLoader.loadImage(activity.artworkUrl, imageView,
					activity.thumbnailSize, 1);
		} else {
			imageView.setVisibility(View.GONE);
		}
		return convertView;
	}// end getview

}
