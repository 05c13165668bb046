/*
 * Caches a station row's title and now-playing views so StationAdapter can refill recycled rows
 * without lookups.
 */
package app.obdevan.and.wpmusic;

import android.widget.TextView;

final class StationViewHolder {
	TextView titleView;
	TextView nowPlayingView;
}
