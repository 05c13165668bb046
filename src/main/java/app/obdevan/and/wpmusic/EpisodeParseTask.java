/*
 * Turns one RSS item element into an EpisodeItem and runs as a Callable, so PodcastFeedParser can
 * parse items in parallel on its thread pool. Each field is read with a jsoup selector and has its
 * own fallback. The publish time also raises the shared podcast's latestPubTime under a lock on
 * that podcast object.
 */
package app.obdevan.and.wpmusic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.jsoup.nodes.Element;

final class EpisodeParseTask implements Callable {
    private final Element item;
    final PodcastFeedParser feed;

    EpisodeParseTask(PodcastFeedParser feed, Element episode) {
        super();
        this.feed = feed;
        this.item = episode;
    }

    public final Object call() {
        return parseEpisode();
    }

    private EpisodeItem parseEpisode() {
        // Both formatters are created on each call because SimpleDateFormat is not thread-safe and
        // these tasks run concurrently. The read pattern matches RFC 822 dates with a numeric
        // zone; the display pattern gives the weekday, day, month and a two-digit year.
        SimpleDateFormat readFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
        SimpleDateFormat displayFormat = new SimpleDateFormat("EEE, d MMM, ''yy");
        EpisodeItem episode = new EpisodeItem();
        try {
            Date date = readFormat.parse(item.select("pubDate").text());
            episode.pubDateTime = date.getTime();
            // Tracks the newest publish time across all items of the feed; items are parsed on
            // several threads, so the check and the update go together.
            synchronized (feed.podcast) {
                if (feed.podcast.latestPubTime < episode.pubDateTime) {
                    feed.podcast.latestPubTime = episode.pubDateTime;
                }
            }
            episode.pubDate = displayFormat.format(date);
        } catch (Exception shoe) {
            try {
                episode.pubDate = item.select("pubDate").text();
            } catch (Exception inj) {
            }
        }
        episode.title = PodcastFeedParser.stripHtml(item.select("title").text());
        episode.author = item.select("itunes|author").text();
        episode.url = item.select("enclosure").attr("url");
        try {
            String duration = item.select("itunes|duration").text();
            // A duration with no colon is taken as whole seconds and converted to milliseconds
            // before formatting. Non-numeric text throws here and leaves duration unset.
            if (!duration.contains(":")) {
                duration = MediaUtils.formatDuration(Integer.parseInt(duration) * 1000);
            }
            episode.duration = duration;
        } catch (Exception shoe) {
        }
        try {
            episode.explicit = item.select("itunes|explicit").text().contains("yes");
        } catch (Exception shoe) {
            episode.explicit = false;
        }
        episode.isAudio = PodcastFeedParser.isAudioMimeType(item.select("enclosure").attr("type"));
        // fancyText is HTML: the date, a grey bullet, then Audio or Video, with "[E]" added for
        // explicit items.
        episode.fancyText = episode.pubDate + " <font color='grey'>\u2022</font>" + (episode.isAudio ? " Audio " : " Video ") + (episode.explicit ? "[E]" : "");
        try {
            episode.info = item.select("itunes|summary").text();
            // An empty itunes summary falls back to the description text.
            if (episode.info.length() <= 0) {
                episode.info = item.select("description").text();
            }
            episode.info = PodcastFeedParser.stripHtml(episode.info);
            // summary is capped at 180 characters, and text of 10 characters or fewer leaves
            // summary unset.
            if (episode.info.length() > 180) {
                episode.summary = episode.info.substring(0, 180);
            } else if (episode.info.length() > 10) {
                episode.summary = episode.info;
            }
            // infoHtml keeps the description's inner markup, unlike the stripped info.
            episode.infoHtml = item.select("description").html();
        } catch (Exception fl) {
        }
        if (episode.url == null) {
            return null;
        }
        return episode;
    }//end episodeitem creator;
}
