package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;

final class TopTrackTitleClickListener implements View.OnClickListener {
    final TopTrackTitle title;

    TopTrackTitleClickListener(TopTrackTitle t) {
        title = t;
    }

    @Override
    public final void onClick(View v) {
        // The returned value picks the screen: 0 music player, 1 podcast, 2 radio. Any other value
        // opens nothing.
        switch (PlaybackService.getSourceType()) {
            // The music player opens only while PlaybackService.playerReady is true; otherwise the
            // tap does nothing.
            case 0: {
                // Launch playing activity
                if (PlaybackService.playerReady)
                    v.getContext().startActivity(new Intent(v.getContext(), PlayerActivity.class));
                break;
            }
            case 1: {
                // Launch podcast player activity
                v.getContext().startActivity(new Intent(v.getContext(), PodcastActivity.class));
                break;
            }
            case 2: {
                // Launch radio player activity
                v.getContext().startActivity(new Intent(v.getContext(), RadioActivity.class));
                break;
            }
        }
    }
}
