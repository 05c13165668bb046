/*
 * On click, hands the whole shared track cursor to PlaybackQueue.playAll and opens the player
 * screen; nothing happens without a service, and a failure stops before the player opens.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

final class PlayAllClickListener implements View.OnClickListener {
    private final PlaybackService service;
    final TrackBrowser owner;

    PlayAllClickListener(TrackBrowser trackBrowser, PlaybackService service2) {
        this.owner = trackBrowser;
        this.service = service2;
    }

    public final void onClick(View v) {
        if (this.service != null) {
            try {
                PlaybackQueue.playAll(this.service, this.owner.cursor);
                this.owner.activity.startActivity(new Intent(this.owner.activity, PlayerActivity.class));
            } catch (Exception e) {
            }
        }
    }
}
