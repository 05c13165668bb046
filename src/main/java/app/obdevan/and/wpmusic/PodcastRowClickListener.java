/*
 * Opens the episode behind a tapped row, using the row's view id as the index into
 * episodeState.podcast.episodes. Audio episodes stop any current playback, call playPodcast
 * starting at position 0, and open PodcastActivity with album, title and artist extras. Other
 * episodes pause playback and open VideoPodcastPlayer. A URL without "http" only shows an error
 * toast, and exceptions are swallowed.
 */
package app.obdevan.and.wpmusic;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class PodcastRowClickListener implements View.OnClickListener {
    final PodcastURLSelected activity;

    PodcastRowClickListener(PodcastURLSelected pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(View row) {
        // row.getId() must be a valid index into the episode list, or get throws before any branch
        // runs.
        EpisodeItem item = activity.episodeState.podcast.episodes.get(row.getId());
        if (item.isAudio)
            try {
                if (!item.url.contains("http")) {
                    WPToast.makeText(activity.getApplicationContext(), R.string.error_loading_url, Toast.LENGTH_SHORT).show();
                } else {
                    // For audio, any current playback is stopped before the new episode starts.
                    if (activity.playbackService.isPlayingNow())
                        activity.playbackService.stop();
                    activity.playbackService.playPodcast(item.url, activity.episodeState.podcast.author, item.title, 
                            item.info, activity.episodeState.podcast.artworkUrl, 0);
                    Intent intent = new Intent(activity.getApplicationContext(), PodcastActivity.class);
                    intent.putExtra("album", activity.episodeState.podcast.title);
                    intent.putExtra("title", item.title);
                    intent.putExtra("artist", activity.episodeState.podcast.author);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
            }
        else
            try {
                // For video, playback is paused before the URL check, so an invalid URL still
                // pauses the audio.
                if (activity.playbackService.isPlayingNow())
                    activity.playbackService.pause();
                if (!item.url.contains("http")) {
                    WPToast.makeText(activity.getApplicationContext(), 
                            R.string.error_loading_url, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity.getApplicationContext(), VideoPodcastPlayer.class);
                    // Concatenating with "" turns a null title into the text "null" for the "name"
                    // extra.
                    intent.putExtra("name", "" + item.title);
                    intent.putExtra("url", item.url);
                    intent.putExtra("title", item.title);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
            }
    }
}
