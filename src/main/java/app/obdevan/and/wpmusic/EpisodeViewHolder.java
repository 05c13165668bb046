/*
 * Holds a row's three text views so recycled rows skip the findViewById lookups.
 */
package app.obdevan.and.wpmusic;

import android.widget.TextView;

final class EpisodeViewHolder {
	final EpisodeAdapter owner;

	TextView	title;
	TextView	subtitle;
	TextView	summary;

	EpisodeViewHolder( EpisodeAdapter owner) {
		this.owner = owner;
	}
}
