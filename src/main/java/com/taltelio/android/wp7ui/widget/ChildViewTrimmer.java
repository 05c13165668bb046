package com.taltelio.android.wp7ui.widget;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Utility class which, once an animation ends, trims the
 * last child view of a ViewGroup holding more than a certain
 * number of children.
 */
public final class ChildViewTrimmer 
implements Animation.AnimationListener {
    final int minChildCount;
    final ViewGroup container;
    
    /**
     * Set by the task after its first run, even if it trimmed nothing; once true, scheduleTrim
     * posts nothing, so each instance trims at most once.
     */
    boolean stopped = false;
    
    public ChildViewTrimmer(final ViewGroup container, final int minChildCount){
        this.container = container;
        this.minChildCount = minChildCount;
    }
    
    /**
     * Posting defers the trim to the container's message queue, so it runs after the animation
     * callback returns.
     */
    public final void scheduleTrim(){
        if(!stopped)
            container.post(trimTask);
    }
    
    private final Runnable trimTask = new ChildViewTrimmerTask(this);
    
    @Override
    public final void onAnimationEnd(final Animation animation){
        scheduleTrim();
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation){}
    @Override
    public final void onAnimationStart(final Animation animation){}
    
}
