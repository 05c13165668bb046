/*
 * Fills a reused or newly inflated podcast row with a title, a dimmed subtitle and an
 * accent-coloured line. The podcast lists share this builder.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Fills a podcast_row (title, subtitle, accent line) for the podcast home's lists. */
final class PodcastRows {
	static View row(Activity activity, View convertView, ViewGroup parent, String title, String subtitle, String accent) {
		View v = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.podcast_row, parent, false);
		TextView song = (TextView) v.findViewById(R.id.TextView_rowsong), artist = (TextView) v.findViewById(R.id.TextView_rowartist),
				genre = (TextView) v.findViewById(R.id.TextView_rowgenre);
		song.setTypeface(AppFonts.regularTypeface);
		song.setText(title);
		artist.setText(subtitle);
		artist.setTextColor(ThemeColors.dimWhite);
		genre.setText(accent);
		genre.setTextColor(ThemeColors.accentColor);
		// The album image is set visible on every call, including on a recycled row.
		v.findViewById(R.id.ImageView_album).setVisibility(View.VISIBLE);
		return v;
	}
}
