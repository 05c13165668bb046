/*
 * Holds the title and artist views of one genre song row for reuse.
 */
package app.obdevan.and.wpmusic;

import android.widget.TextView;

final class GenreSongsViewHolder {
	
	TextView artistView, titleView;
	final GenreSongsAdapter adapter;
	GenreSongsViewHolder(final GenreSongsAdapter adapter) {
		this.adapter = adapter;
	}
}
