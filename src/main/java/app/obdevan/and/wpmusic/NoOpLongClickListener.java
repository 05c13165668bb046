/*
 * Long-click listener that never consumes the event.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

/**
 * The OnLongClickListener that does nothing.
 */
final class NoOpLongClickListener implements View.OnLongClickListener {
    
    /** The parent SettingsActivity. */
    final SettingsActivity settings;
    
    /**
     * Instantiates a new NoOpLongClickListener.
     *
     * @param settings the parent SettingsActivity
     */
    NoOpLongClickListener(final SettingsActivity settings) {
        this.settings = settings;
    }
    @Override
    public final boolean onLongClick(final View v) {
        // Returning false leaves the long click unconsumed, so the view goes on with its normal
        // long-click handling.
        return false;
    }
}
