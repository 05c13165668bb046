/*
 * Opens the search screen from the jump view and then closes the jump view.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Intent;
import android.view.View;

import app.obdevan.and.wpmusic.SearchActivity;

/**
 * Package-private {@link android.view.View.OnClickListener} 
 * implementation which starts {@link SearchActivity}.
 */
final class SearchLauncher implements View.OnClickListener {
    final WPJumpView owner;
    
    SearchLauncher(final WPJumpView jv){
        this.owner = jv;
    }
    
    @Override
    public final void onClick(View clicked){
        Intent s = new Intent(owner.context.getApplicationContext(), 
            SearchActivity.class);
        // owner.context need not be an Activity, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        s.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(s);
        owner.close();
    }
}
