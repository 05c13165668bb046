/*
 * Handles clicks on WPJumpView items. Each item's view ID is passed as the new index to the
 * owner's index listener, and then the jump view closes.
 */
package com.taltelio.android.wp7ui.widget;

import android.view.View;

/**
 * {@link View.OnClickListener} for the items of a {@link WPJumpView}.
 */
final class JumpItemClickListener implements View.OnClickListener {
    final WPJumpView owner;

    JumpItemClickListener(final WPJumpView jv){
        this.owner = jv;
    }

    @Override
    public final void onClick(View clicked){
        // Views without an ID are ignored entirely and do not close the jump view.
        if(clicked.getId() == View.NO_ID) return;

        // beforeIndexChange runs only when a listener exists, but close runs either way.
        if(owner.indexListener != null){
            owner.beforeIndexChange();
            owner.indexListener.onIndexChanged(clicked.getId());
        }
        owner.close();
    }
}
