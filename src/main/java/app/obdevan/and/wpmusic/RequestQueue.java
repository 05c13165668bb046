/*
 * Stack of pending LoadRequests shared between ArtLoader.enqueue and ArtWorker, guarded by locking
 * on items.
 */
package app.obdevan.and.wpmusic;

import android.widget.ImageSwitcher;

import java.util.Stack;

final class RequestQueue {
    final ArtLoader owner;
    final Stack items;
    
    RequestQueue(ArtLoader owner) {
        this.owner = owner;
        items = new Stack();
    }
    
    public final void removeFor(ImageSwitcher _switcher) {
        synchronized(items){
        int i = 0;
        while (i < items.size()) {
            final LoadRequest t = (LoadRequest)items.get(i);
            if (t.switcher == _switcher) {
                items.remove(i);
                // No increment after a removal: later entries shift down into index i, so each is
                // still checked.
                continue;
            }
            i++;
        }
        }
        
    }

}
