/*
 * Worker job that loads one album's art for a HomeImageTextView, stores it in the loader's memory
 * cache, and posts a ViewImageUpdate if the view still shows that album.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.os.SystemClock;

import app.obdevan.customview.HomeImageTextView;

final class ViewLoadTask implements Comparable, Runnable {
	private final long createdAt;
	final HomeImageTextView view;
	final Integer position;
	final AlbumArtLoader2 owner;
	
	@Override
	public final int compareTo(Object o) {
		ViewLoadTask t = (ViewLoadTask)o;
		return createdAt < t.createdAt ? 1: -1;
	}
	
	public ViewLoadTask(AlbumArtLoader2 owner, Integer signature, HomeImageTextView view) {
		this.owner = owner;
		createdAt = SystemClock.elapsedRealtime();
		position = signature;
		this.view = view;
	}

	@Override
	public final void run() {
		try {
			// The view may have been rebound to another album while queued; the load is skipped
			// then.
			if (position.intValue() != view.albumId) {
				return;
			}
			Bitmap result = owner.loadArt(position, owner.thumbWidth, true);
			if (result != null && position != null ) {
				// Cached even if the view moved on, so a later loadInto for this album hits
				// memory.
				owner.memoryCache.put(position, result);
				if (position.intValue() == view.albumId) {
					owner.handler.post(new ViewImageUpdate(this, result));
				}
			}
		}catch (Exception e) {}
	}

}
