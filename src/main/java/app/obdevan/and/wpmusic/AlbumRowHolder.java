/*
 * Keeps the text, bar, meta container and art views of one album row together with the adapter
 * that owns them.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of one AlbumsAdapter row. */
final class AlbumRowHolder {
	final AlbumsAdapter adapter;
	TextView artistText, songText, firstBar;
	LinearLayout metaContainer;
	View albumArt;

	AlbumRowHolder(AlbumsAdapter adapter, byte b) {
		this.adapter = adapter;
	}
}
