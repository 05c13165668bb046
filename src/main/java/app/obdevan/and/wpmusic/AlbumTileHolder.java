/*
 * Caches a grid tile's image view so recycled tiles skip findViewById.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class AlbumTileHolder
{
	final AlbumGridAdapter adapter;

	AlbumTileHolder(AlbumGridAdapter adapter)
	{
		this.adapter = adapter;
	}

	View tile;
}
