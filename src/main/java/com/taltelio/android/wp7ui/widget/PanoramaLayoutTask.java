/*
 * Refreshes a WPPanorama's cached width and page count. It then reports the measured height to the
 * height listener, but only when width and page count are both non-zero and the listener holds no
 * height yet.
 */
package com.taltelio.android.wp7ui.widget;

/**
 * Package-private {@link Runnable} which updates the
 * measured size of a {@link WPPanorama}.
 */
final class PanoramaLayoutTask
implements Runnable {
    final WPPanorama owner;
    
    PanoramaLayoutTask(final WPPanorama p){
        this.owner = p;
    }
    
    @Override
    public final void run(){
        owner.viewWidth = owner.getWidth();
        owner.pageCount = owner.countPages();
                
        if(owner.heightListener != null && owner.viewWidth * owner.pageCount != 0
        	&& !owner.heightListener.hasHeight())
                owner.heightListener.onHeightMeasured(owner.getMeasuredHeight());
    }
}
