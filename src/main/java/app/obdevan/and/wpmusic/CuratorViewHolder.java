/*
 * Caches a curator tile's title and image views, stored in the tile's tag for reuse.
 */
package app.obdevan.and.wpmusic;

import android.widget.ImageView;
import android.widget.TextView;

final class CuratorViewHolder {
	final CuratorAdapter adapter;
	CuratorViewHolder(CuratorAdapter adapter){
		this.adapter = adapter;
	}
	TextView title;
	ImageView image;
}
