/*
 * Background worker for AlbumArtLoader3 that waits on the shared request stack, pops the newest
 * request, loads its art outside the lock and caches it. It posts the result to the UI thread only
 * if the view is still bound to that album. Any exception, including interruption while waiting,
 * ends the loop for good.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

final class LoaderThread extends Thread {
	    final AlbumArtLoader3 owner;

	    LoaderThread(AlbumArtLoader3 artLoader) {
	        super();
	        owner = artLoader;
	    }

	    @Override
	    public final void run() {
	        try {
	            while (true) {
	                synchronized (owner.requestQueue.requests) {
	                    // Sleeps until queueLoad pushes a request and calls notifyAll.
	                    if (owner.requestQueue.requests.size() == 0) {
	                        owner.requestQueue.requests.wait();
	                    }
	                }
	                if (owner.requestQueue.requests.size() != 0) {
	                	ArtRequest request;
	                    synchronized (owner.requestQueue.requests) {
	                        // Rechecked under the lock, because cancelRequests may have emptied
	                        // the stack since the unlocked size check.
	                        if (owner.requestQueue.requests.isEmpty())
	                            continue;
	                        request = (ArtRequest) owner.requestQueue.requests.pop();
	                    }
	                    final Bitmap artwork = owner.loadArtwork(request.albumId, request.size);
	                    // Cached even when the view has moved on, so a later request for this
	                    // album can hit.
	                    if (artwork != null)
	                        owner.bitmapCache.put(Integer.valueOf(request.albumId), artwork);
	                    Object tag = owner.viewTags.get(request.view);
	                    // tag.equals compares the stored Integer with the boxed albumId, so a view
	                    // rebound to another album, or a released loader, gets nothing.
	                    if (tag != null && tag.equals(request.albumId) && owner.activity != null)
	                        owner.activity.runOnUiThread(new ArtworkApplier(owner, artwork, request.view));
	                }
	                if (Thread.interrupted())
	                    break;
	            }
	        } catch (Exception ex) {
	        }
	    }

	   
	}
