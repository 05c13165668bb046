/*
 * Starts playback from the clicked row, whose tag is parsed as a position in the shared cursor,
 * then opens the player; any failure, such as a non-numeric tag, is swallowed.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

final class PlayTrackClickListener implements View.OnClickListener {
    private final PlaybackService service;
    final TrackBrowser owner;

    PlayTrackClickListener(TrackBrowser trackBrowser, PlaybackService service2) {
        this.owner = trackBrowser;
        this.service = service2;
    }

    public final void onClick(View v) {
        try {
            PlaybackQueue.playFrom(this.service, this.owner.cursor, Integer.parseInt(String.valueOf(v.getTag())));
            this.owner.activity.startActivity(new Intent(this.owner.activity, PlayerActivity.class));
        } catch (Exception e) {
        }
    }
}
