/*
 * Caches a gallery tile's view so recycled tiles skip findViewById.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class ImageTileHolder
{
	final ImageGridAdapter adapter;

	ImageTileHolder(ImageGridAdapter adapter)
	{
		this.adapter = adapter;
	}

	View tile;
}
