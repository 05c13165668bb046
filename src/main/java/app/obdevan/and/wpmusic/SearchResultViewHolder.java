/*
 * Caches the title and now-playing views of one search result row so that getView can refill a
 * recycled row without lookups.
 */
package app.obdevan.and.wpmusic;

import android.widget.TextView;

final class SearchResultViewHolder {
	final SearchResultAdapter2 adapter;
	SearchResultViewHolder(final SearchResultAdapter2 adapter) { this.adapter = adapter; }
	TextView titleView;
	TextView nowPlayingView;
}
