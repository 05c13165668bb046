/*
 * Holds a recycled episode row's three text views, so rebinding skips repeated lookups.
 */
package app.obdevan.and.wpmusic;

import android.widget.TextView;

final class EpisodeViewHolder2 {

	final EpisodeAdapter2 adapter;
	TextView title;
	TextView subtitle;
	TextView info;
	EpisodeViewHolder2(EpisodeAdapter2 adapter2) {
		adapter = adapter2;
	}
}
