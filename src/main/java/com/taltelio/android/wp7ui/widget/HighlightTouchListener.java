/*
 * Tints an OptionsDialog row while it is pressed and clears the tint on release or cancel; every
 * view it is attached to must be a TextView.
 */
package com.taltelio.android.wp7ui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.obdevan.and.wpmusic.ThemeColors;

/**
 * {@link View.OnTouchListener} implementation of {@link OptionsDialog#touchListener}.
 */
final class HighlightTouchListener
implements View.OnTouchListener {
    final OptionsDialog dialog;

    HighlightTouchListener(final OptionsDialog dialog){
        this.dialog = dialog;
    }
    
    @Override
    public final boolean onTouch(final View touched, final MotionEvent event){
        // Any action other than up or cancel applies the highlight, including down and move. The
        // dark theme uses faint white, the light theme a translucent accent. Up and cancel reset
        // the background to fully transparent.
        switch(event.getAction()){
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ((TextView)touched).setBackgroundColor(0x0);
                break;
            default:
                ((TextView)touched).setBackgroundColor(
                    ThemeColors.useDarkTheme ? 
                                   ThemeColors.faintWhite :
                                   ThemeColors.getTranslucentAccent()
                );
                break;
        }
            // Returning false leaves the event unconsumed, so the row's click listener still fires
            // after the highlight.
            return false;
    }
       
}
