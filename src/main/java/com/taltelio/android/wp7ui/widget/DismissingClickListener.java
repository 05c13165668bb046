/*
 * Handles clicks on enabled OptionsDialog rows by forwarding each click to the dialog's item
 * listener, if one is set, and then dismissing the dialog.
 */
package com.taltelio.android.wp7ui.widget;

import android.view.View;

/**
 * {@link View.OnClickListener} implementation of {@link OptionsDialog#clickListener}.
 */
final class DismissingClickListener
implements View.OnClickListener {
    final OptionsDialog dialog;
    
    DismissingClickListener(final OptionsDialog dialog){
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View clicked){
        try{
            // A null listener still lets the dialog dismiss. An exception thrown by the listener
            // skips the dismiss and is only printed.
            if(dialog.itemClickListener != null)
                dialog.itemClickListener.onClick(clicked);
            
            dialog.dismiss();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
