package app.obdevan.and.wpmusic;

import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.y;

final class JumpViewListener implements y {
    private final ListView list;
    final JumpViewOpener owner;

    JumpViewListener(JumpViewOpener jumpViewOpener, ListView listView) {
        this.owner = jumpViewOpener;
        this.list = listView;
    }

    /**
     * Jumps the list to the chosen index.
     */
    public final void a(int index) {
        this.list.setSelection(index);
    }
}
