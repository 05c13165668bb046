/*
 * Holds the text and artwork views of one inflated podcast row, so PodcastResultAdapter can rebind
 * a recycled row without finding its views again.
 */
package app.obdevan.and.wpmusic;

import android.view.View;
import android.widget.TextView;

final class PodcastRowViewHolder {
    final PodcastResultAdapter owner;
    TextView song;
    TextView artist;
    TextView genre;
    View artwork;

    PodcastRowViewHolder(PodcastResultAdapter pOwner) {
        owner = pOwner;
    }
}
