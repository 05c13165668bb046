/*
 * List adapter for a podcast's episodes: each row shows the episode title, its fancy text and its
 * info, all rendered from HTML, and reads its data straight from the episode list by position.
 * Rows are recycled through a view holder. Fonts, colours and the shared click and long-click
 * listeners are therefore set once at inflation, and only the text changes on each bind.
 */
package app.obdevan.and.wpmusic;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class EpisodeAdapter2 extends BaseAdapter {

	final PodcastURLSelected podcast;
	public EpisodeAdapter2(PodcastURLSelected podcastURLSelected) {
		podcast = podcastURLSelected;
		// Creating the adapter also starts the artwork load task.
		new ArtworkLoadTask(podcast, (byte) 0).execute();
	}

	@Override
	public final int getCount() {
		return podcast.episodeState.podcast.episodes.size();
	}

	@Override
	public final Object getItem(int position) {
		return 1;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position,
			View convertView,
			ViewGroup parent) {
		EpisodeViewHolder2 holder;
		if (convertView == null) {
			convertView = podcast.getLayoutInflater().inflate(
					R.layout.row_episode, parent, false);
			holder = new EpisodeViewHolder2(this);
			holder.title = (TextView)convertView.findViewById(R.id.row1);
			holder.title.setTypeface(AppFonts.regularTypeface);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
			holder.subtitle = (TextView) convertView.findViewById(R.id.row2);
			holder.subtitle.setTypeface(AppFonts.regularTypeface);
			holder.subtitle.setTextColor(ThemeColors.accentColor);
			holder.info = (TextView) convertView.findViewById(R.id.row3);
			holder.info.setTypeface(AppFonts.regularTypeface);
			holder.info.setTextColor(ThemeColors.dimWhite);
			convertView.setOnClickListener(podcast.listClickListener);
			convertView.setOnLongClickListener(podcast.listLongClickListener);
			convertView.setTag(holder);
		} else {
			holder = (EpisodeViewHolder2) convertView.getTag();
		}
		// A recycled row can be bound at a different position, so the id is reset on every bind;
		// the episode listeners read it back as the list index.
		convertView.setId(position);
		EpisodeItem item = podcast.episodeState.podcast.episodes
				.get(position);
		// A title that fails to convert shows as empty text, while info that fails to convert
		// hides the third line entirely.
		try {
			holder.title.setText(Html.fromHtml(item.title));
		} catch (final Exception e) {
			holder.title.setText("");
		}
		holder.subtitle.setText(Html.fromHtml(item.fancyText));
		try {
			holder.info.setText(Html.fromHtml(item.info));
			holder.info.setVisibility(View.VISIBLE);
		} catch (final Exception e) {
			holder.info.setVisibility(View.GONE);
			holder.info.setText(null);
		}
		return convertView;
	}
}
