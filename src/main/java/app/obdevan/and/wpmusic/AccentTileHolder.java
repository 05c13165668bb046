/*
 * Holds the TextView of one grid tile, together with its adapter, so the tile can be reused across
 * rows.
 */
package app.obdevan.and.wpmusic;

import android.widget.TextView;

/** The tile view of one AccentGridAdapter row. */
final class AccentTileHolder {
	final AccentGridAdapter adapter;
	TextView tile;

	AccentTileHolder(final AccentGridAdapter adapter) {
		this.adapter = adapter;
	}
}
