/*
 * Posted by ChildViewTrimmer to drop the container's last child, clearing its animation first. It
 * only acts while the owner is not stopped and the container holds more than minChildCount
 * children.
 */
package com.taltelio.android.wp7ui.widget;

/**
 * Package-private {@link Runnable} implementation of 
 * {@link ChildViewTrimmer#trimTask}.
 */
final class ChildViewTrimmerTask
implements Runnable {
    final ChildViewTrimmer owner;
    
    ChildViewTrimmerTask(final ChildViewTrimmer vr){
        owner = vr;
    }
    
    @Override
    public final void run(){
        final int count = owner.container.getChildCount();
        if((!owner.stopped) && count > owner.minChildCount){
            owner.container.getChildAt(count - 1).clearAnimation();
            owner.container.removeViewAt(count - 1);
        }
        // This is set even when nothing was trimmed. Later scheduleTrim calls then post nothing,
        // and any run already queued finds stopped set, so the task acts at most once.
        owner.stopped = true;
    }
}
