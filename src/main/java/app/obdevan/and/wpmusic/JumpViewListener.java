/*
 * Moves the track list to the row index picked in the jump view by calling setSelection, which
 * scrolls that row into view.
 */
package app.obdevan.and.wpmusic;

import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.JumpListener;

final class JumpViewListener implements JumpListener {
    private final ListView list;
    final JumpViewOpener owner;

    JumpViewListener(JumpViewOpener jumpViewOpener, ListView listView) {
        this.owner = jumpViewOpener;
        this.list = listView;
    }

    public final void onJump(int index) {
        this.list.setSelection(index);
    }
}
