/*
 * Single-album load job for an ImageSwitcher, run on AlbumArtLoader2's switcher executor and
 * posted back through its handler.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.widget.ImageSwitcher;

final class SwitcherLoadTask implements Comparable, Runnable {
	private final long createdAt;
	private volatile Object tag;
	volatile ImageSwitcher switcher;
	final AlbumArtLoader2 owner;
	
	@Override
	public final int compareTo(Object o) {
		SwitcherLoadTask t = (SwitcherLoadTask) o;
		// Newer tasks sort first in the priority queue: a task created later compares as smaller.
		return createdAt < t.createdAt ? 1: -1;
	}
	
	
	public SwitcherLoadTask(AlbumArtLoader2 owner, Object signature, ImageSwitcher flipper) {
		this.owner = owner;
		createdAt = SystemClock.elapsedRealtime();
		tag =signature ;
		switcher = flipper;
	}

	@Override
	public final void run() {
		try {
			// Reference check: if the switcher was retagged since queuing, the work is skipped;
			// the check repeats after loading, before posting.
			if (tag != switcher.getTag()) {
				return;
			}
			Bitmap result = owner.loadArt(tag, owner.thumbHeight, false);
			if (tag == switcher.getTag() ) { 
				owner.handler.post(new SwitcherImageUpdate(this, result));
			}
		}catch (Exception e) {}
	}

}
