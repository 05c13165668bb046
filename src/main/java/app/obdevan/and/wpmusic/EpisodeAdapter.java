/*
 * Adapts the activity's episode cursor to list rows. Each row moves the shared cursor to its
 * position and fills a title, a summary and a subtitle using column indices cached in the
 * constructor. Inflated rows are reused through an EpisodeViewHolder stored in the view tag. Rows
 * get the activity's click and long-click listeners and carry their position as the view id, which
 * EpisodeDownloadListener reads to move the cursor back to that episode.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Paint;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.net.URLDecoder;

final class EpisodeAdapter extends BaseAdapter {
	final PodcastLinkSelected	owner;

	/**
	 * The indices are looked up once, so any cursor swapped in later must keep the same columns;
	 * getColumnIndex returns -1 for a missing column.
	 */
	final int titleColumn;
	final int summaryColumn;
	final int fancyTextColumn;
	final int listenedColumn;

	public EpisodeAdapter(PodcastLinkSelected activity, final boolean overrideCheck) {
		owner = activity;

		//Cache column indices
		titleColumn = activity.episodeCursor.getColumnIndex("EP_TITLE");
		summaryColumn = activity.episodeCursor.getColumnIndex("EP_SUMMARY");
		fancyTextColumn = activity.episodeCursor.getColumnIndex("EP_FANCYTEXT");
		listenedColumn = activity.episodeCursor.getColumnIndex("LISTENED");

		// Cover art loads only when the caller asks for it and the "otherdata_check" preference is
		// on, which it is by default.
		if (overrideCheck && activity.prefs.getBoolean("otherdata_check",
				true)) {
			new CoverArtLoader(activity).execute();
		}
	}// end constructor

	@Override
	public final int getCount() {
		// The count reads the activity's current cursor field, so replacing that cursor changes
		// the list size.
		return owner.episodeCursor.getCount();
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
		EpisodeViewHolder rowholder;
		// New rows are inflated without being attached to the parent and are styled once; recycled
		// rows keep their styling and reuse the holder.
		if (convertView == null) {// we need to make the cell

			convertView = owner.getLayoutInflater()
					.inflate(R.layout.row_episode, parent, false);
			rowholder = new EpisodeViewHolder(this);
			rowholder.title = (TextView) convertView.findViewById(R.id.row1);
			rowholder.title.setTypeface(FontManager.regularTypeface);
			rowholder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
			rowholder.title.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

			rowholder.subtitle = (TextView) convertView.findViewById(R.id.row2);
			rowholder.subtitle.setTypeface(FontManager.regularTypeface);
			rowholder.subtitle.setTextColor(ThemeColors.accentColor);

			rowholder.summary = (TextView) convertView.findViewById(R.id.row3);
			rowholder.summary.setTypeface(FontManager.regularTypeface);
			rowholder.summary.setTextColor(ThemeColors.dimWhite);

			convertView.setOnClickListener(owner.itemClickListener);

			convertView.setOnLongClickListener(owner.itemLongClickListener);

			convertView.setTag(rowholder);
		} else {// get the saved views- that tasty tag system!
			rowholder = (EpisodeViewHolder) convertView.getTag();
		}
		// set the handle before touching the views
		convertView.setId(position);
		// move cursor position and pull out the values
		owner.episodeCursor.moveToPosition(position);
		// The cursor is shared by all rows, so this row's values are read right after it is moved
		// to this position.
		String temp;
		try {
			// Titles are stored URL-encoded with HTML markup; a failed decode, for example of a
			// null value, leaves the title empty instead of failing the row.
			temp = URLDecoder.decode(
					owner.episodeCursor.getString(titleColumn),
					"UTF-8");
			rowholder.title.setText(Html.fromHtml(temp));
		} catch (Exception e) {
			rowholder.title.setText("");
		}
		// A summary that fails to decode hides the summary view, so that row collapses.
		try {
			temp = URLDecoder.decode(
					owner.episodeCursor.getString(summaryColumn), "UTF-8");

			rowholder.summary.setText(Html.fromHtml(temp));
			rowholder.summary.setVisibility(View.VISIBLE);
		} catch (final Exception e) {
			rowholder.summary.setVisibility(View.GONE);
		}
		// The subtitle is rendered as HTML without URL decoding.
		rowholder.subtitle
				.setText(Html.fromHtml(owner.episodeCursor
						.getString(fancyTextColumn)));
		return convertView;
	}// end getview

}
