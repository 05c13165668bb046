/*
 * One URL fetch for UrlArtLoader's pool; later-created tasks sort first, so the most recent
 * requests run before older ones.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

final class UrlArtTask implements Comparable, Runnable {

	    final UrlArtLoader owner;
	    private final long creationTime;
	    volatile String url;
	    volatile View view;

	    @Override
	    public final int compareTo(Object obj) {
	    	UrlArtTask artTask = (UrlArtTask) obj;
	        // A newer task compares as smaller, so the queue takes it first; equal times return -1
	        // both ways.
	        if (creationTime < artTask.creationTime)
	            return 1;
	        return -1;
	    }

	    public UrlArtTask(UrlArtLoader loader, String object, View v) {
	        owner = loader;
	        creationTime = SystemClock.elapsedRealtime();
	        url = object;
	        view = v;
	    }

	    @Override
	    public final void run() {
	    	// Skips the fetch when the view was rebound to another URL instance while the task
	    	// waited.
	    	if (url != view.getTag())
	    		return;
	    	try {
	    		Bitmap artwork = owner.fetchBitmap( url);
	    		if (artwork != null) {
	    			// Cached before the tag is rechecked, so a finished download is kept for later
	    			// requests.
	    			owner.bitmapCache.put(url, artwork);
	    			if (url == view.getTag())
	    				owner.handler.post(new UrlArtUiUpdate(this, artwork));
	    		}

	    	} 
	    	catch(Exception ex){}
	    }
}
