/*
 * Caches one album row's text views, cover and meta container so getView skips repeated lookups.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.TextView;

final class AlbumViewHolder {
	TextView artistView, songView;
	View coverView, metaContainer;
	final GenreAlbumsAdapter adapter;
	AlbumViewHolder(final GenreAlbumsAdapter adapter) {
		this.adapter = adapter;
	}
}
