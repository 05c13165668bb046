package com.taltelio.android.wp7ui.widget;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Utility class which, once an animation ends, removes the
 * last child view of a ViewGroup holding more than a certain
 * number of children.
 */
public final class ChildViewRemover 
implements Animation.AnimationListener {
    final int minChildCount;
    final ViewGroup container;
    
    /**
     * Set by the task after its first run, whether or not it removed anything; once true, nothing
     * more is posted, so each instance removes at most one child.
     */
    boolean stopped = false;
    
    public ChildViewRemover(final ViewGroup container, final int minChildCount){
        this.container = container;
        this.minChildCount = minChildCount;
    }
    
    /**
     * Posting defers the removal to the container's message queue, so it runs after the animation
     * callback returns rather than inside it.
     */
    public final void scheduleRemoval(){
        if(!stopped)
            container.post(removeTask);
    }
    
    private final Runnable removeTask = new ChildViewRemoverTask(this);
    
    @Override
    public final void onAnimationEnd(final Animation animation){
        scheduleRemoval();
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation){}
    @Override
    public final void onAnimationStart(final Animation animation){}
    
}
