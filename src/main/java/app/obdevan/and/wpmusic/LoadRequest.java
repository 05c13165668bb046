/*
 * Pending ArtLoader job; position holds the album_id that ArtWorker compares with the switcher's
 * tag before displaying.
 */
package app.obdevan.and.wpmusic;

import android.widget.ImageSwitcher;

final class LoadRequest {
    final int position;
    final ImageSwitcher switcher;
    final ArtLoader owner;
    
    LoadRequest(final ArtLoader owner,  final int position, final ImageSwitcher _switcher) {
        this.owner = owner;
        this.position = position;
        switcher = _switcher;
    }

}
