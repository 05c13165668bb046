/*
 * Background thread that drains an ArtLoader's request stack: it sleeps until a request is pushed,
 * loads the bitmap, and hands it to the UI thread only if the switcher still shows that album.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Bitmap;

final class ArtWorker extends Thread {
    final ArtLoader owner;
    
    ArtWorker(final ArtLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        
        try {

            do {
                synchronized(owner.queue.items) {
                    // Waits only when the stack is empty; enqueue pushes and calls notifyAll under
                    // this same lock, and an interrupt during wait throws, which ends the loop.
                    if (owner.queue.items.size() == 0) {
                        owner.queue.items.wait();
                    }
                }
                
                LoadRequest request = null;
                synchronized(owner.queue.items) {
                    if (owner.queue.items.size() != 0) {
                        // pop takes the most recently pushed request, so the newest scroll
                        // position is served first.
                        request = (LoadRequest)owner.queue.items.pop();
                    }
                }
                if (request != null) {
        
                    Bitmap result = owner.loadArt(
                            request.position);
                    
                    if (request.switcher.getTag().equals(request.position)) {
                        if (owner.activity != null) {
                            owner.activity.runOnUiThread(
                                    new DrawableUpdate(
                                     owner, 
                                     result, 
                                     request.switcher));
                        }
                    }
                }
                
            } while(!Thread.interrupted());


        } catch(Exception e) {

        } catch(NoSuchMethodError e) {
            
        }

    }

}
