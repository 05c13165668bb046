/*
 * Holds the title, artist, album and duration text views and the container of one track row; the
 * byte constructor only delegates to the private one.
 */
package app.obdevan.and.wpmusic;

import android.widget.LinearLayout;
import android.widget.TextView;

final class TrackViewHolder {
    TextView albumView;
    TextView artistView;
    LinearLayout container;
    TextView durationView;
    final TrackBrowser owner;
    TextView titleView;

    private TrackViewHolder(TrackBrowser trackBrowser) {
        this.owner = trackBrowser;
    }

    TrackViewHolder(TrackBrowser trackBrowser, byte b) {
        this(trackBrowser);
    }
}
