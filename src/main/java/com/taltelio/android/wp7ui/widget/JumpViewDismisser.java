/*
 * Closes a WPJumpView at the end of its animation: it runs the view's close steps, detaches it
 * from the window manager and dismisses the owner's dialog if one is set. prepareClose runs at
 * animation start and again at the end, right before finishClose.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.view.WindowManager;
import android.view.animation.Animation;

/**
 * {@link Animation.AnimationListener} which removes a
 * {@link WPJumpView} from its window once the animation ends.
 */
final class JumpViewDismisser 
implements Animation.AnimationListener {
    final WPJumpView owner;
    
    /**
     * This is the view actually detached from the window. It may differ from owner, which only
     * supplies beforeRemove and ownerDialog.
     */
    private final WPJumpView jumpView;
    private final WindowManager windowManager;
    
    JumpViewDismisser(final WPJumpView owner,
                      final Context   context,
                      final WPJumpView jv){
        this.owner = owner;
        this.jumpView = jv;
        windowManager = (WindowManager)context.getSystemService(
                                         Context.WINDOW_SERVICE);
    }
    
    @Override
    public final void onAnimationEnd(final Animation anim){
        jumpView.prepareClose();
        jumpView.finishClose();
        removeFromWindow();
        
        if(owner.ownerDialog != null)
            owner.ownerDialog.dismiss();
    }
    
    /**
     * Calls owner.beforeRemove before detaching. An exception from either step, such as removing a
     * view that is not attached, is silently ignored, so a second call does no harm.
     */
    public final void removeFromWindow(){
        try {
            owner.beforeRemove();
            windowManager.removeView(jumpView);
        } catch (Exception e){}
    }
    
    @Override
    public final void onAnimationRepeat(final Animation anim){}
    @Override
    public final void onAnimationStart(final Animation anim){
        jumpView.prepareClose();
    }
}
