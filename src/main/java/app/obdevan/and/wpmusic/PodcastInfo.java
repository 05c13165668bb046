/*
 * Plain data holder with no methods: the channel's text fields, its newest publish time, a cache
 * stamp and its episode list.
 */
package app.obdevan.and.wpmusic;

import java.util.ArrayList;

/** A podcast channel as parsed by PodcastFeedParser. */
final class PodcastInfo {
    String author, title, summary, category, copyright, artworkUrl;
    long latestPubTime;
    int cacheStamp;
    ArrayList<EpisodeItem> episodes;
}
