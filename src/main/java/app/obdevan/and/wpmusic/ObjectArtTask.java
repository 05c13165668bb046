/*
 * One artwork fetch for ObjectArtLoader's pool, ordered so that later-created tasks run first.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

final class ObjectArtTask implements Comparable, Runnable {

	final ObjectArtLoader owner;
    private final long creationTime;
    volatile Object key;
    volatile View view;

    @Override
    public final int compareTo(Object obj) {
    	ObjectArtTask artTask = (ObjectArtTask) obj;
        // A newer task compares as smaller, so the priority queue takes it first; equal times
        // return -1 both ways, so ties never compare equal.
        if (creationTime < artTask.creationTime)
            return 1;
        return -1;
    }

    public ObjectArtTask(ObjectArtLoader loader, Object object, View v) {
        owner = loader;
        creationTime = SystemClock.elapsedRealtime();
        key = object;
        view = v;
    }

    @Override
    public final void run() {
    	// Identity check: if the view was rebound to another key object while the task was queued,
    	// the fetch is skipped.
    	if (key != view.getTag())
    		return;
    	try {
    		Bitmap artwork = owner.fetchBitmap( key);
    		if (artwork != null) {
    			// Cached before the second check, so the work is kept even if the view changed
    			// during the fetch.
    			owner.bitmapCache.put(key, artwork);
    			if (key == view.getTag())
    				owner.handler.post(new ObjectArtUiUpdate(this, artwork));
    		}

    	} 
    	catch(Exception ex){}
    }
}
