/*
 * Forwards a long press on an album cover to the row's meta container, so both open the same album
 * menu.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.view.View.OnLongClickListener;

final class AlbumCoverLongClickRelay implements OnLongClickListener {

	final GenreAlbumsAdapter adapter;
	
	AlbumCoverLongClickRelay(final GenreAlbumsAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Assumes the cover and the meta container share a direct parent, and returns true whatever
	 * the relayed long click reports.
	 */
	@Override
	public final boolean onLongClick(final View view) {
		((View) view.getParent()).findViewById(
				R.id.metacontainer).performLongClick();

		return true;
	}
}
