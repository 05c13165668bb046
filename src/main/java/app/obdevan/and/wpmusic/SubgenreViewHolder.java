package app.obdevan.and.wpmusic;

import android.widget.TextView;

/**
 * Caches a subgenre row's title view, stored as the row's tag.
 */
final class SubgenreViewHolder {
	TextView titleView;
}
