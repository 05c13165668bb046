/*
 * Forwards a long press to the metacontainer view inside the same parent, so that view's
 * long-click handling runs instead, and always reports the press as consumed.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

final class AlbumLongClickListener implements View.OnLongClickListener {
    final AlbumsAdapter adapter;

    AlbumLongClickListener(AlbumsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        ((View) v.getParent()).findViewById(R.id.metacontainer).performLongClick();
        return true;
    }
}
