/*
 * Downloads a podcast RSS feed with jsoup and fills a PodcastInfo with the channel's metadata and,
 * when asked, its episodes. loadFeed reads each channel field in its own try block, so a missing
 * tag leaves that field unset instead of failing the whole load. Each item goes to an
 * EpisodeParseTask on a fixed pool sized to the processor count. The results are gathered in
 * document order by waiting on each Future, while the tasks update podcast.latestPubTime through
 * the shared podcast object. Failures of the fetch or of any episode task propagate to the caller.
 */
package app.obdevan.and.wpmusic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

/* RSS/XMl parser class with jsoup */
public final class PodcastFeedParser {
    private final String feedUrl;
    /**
     * The "|" in these selectors is jsoup's namespace separator, so "itunes|summary" matches an
     * itunes:summary element.
     */
    private final String summaryTag = "itunes|summary";
    private final String descriptionTag = "description";
    private final String titleTag = "title";
    private final String authorTag = "itunes|author";
    private final String durationTag = "itunes|duration";
    private final String pubDateTag = "pubDate";
    private final String enclosureTag = "enclosure";
    private final String explicitTag = "itunes|explicit";
    private final String copyrightTag = "copyright";
    private final String imageTag = "itunes|image";
    private final String categoryTag = "itunes|category";
    public PodcastInfo podcast;

    public PodcastFeedParser(String feedUrl) {
        this.feedUrl = feedUrl;
        this.podcast = new PodcastInfo();
        // latestPubTime starts at 0, so the first episode with a positive publish time raises it.
        this.podcast.latestPubTime = 0;
        this.podcast.episodes = new ArrayList<>();
    }

    public PodcastFeedParser loadFeed(boolean loadItems) throws IOException, InterruptedException, ExecutionException {
        podcast.cacheStamp = MediaUtils.cacheStamp();
        // ignoreContentType lets feeds served with XML or other non-HTML types be parsed. The
        // request times out after 10 seconds and follows redirects.
        Document document = Jsoup.connect(feedUrl).timeout(10000).followRedirects(true).ignoreContentType(true).get();
        try {
            // first() returns null when nothing matches, and the fallback then stores the
            // selection's text, which is empty.
            podcast.author = document.select(authorTag).first().text();
        } catch (Exception bammm) {
            //no author tag
            podcast.author = document.select(authorTag).text();
        }
        try {
            // The first title in document order becomes the podcast title.
            podcast.title = stripHtml(document.select(titleTag).first().text());
        } catch (Exception ok) {
        }
        try {
            podcast.summary = stripHtml(document.select(summaryTag).first().text());
        } catch (Exception bleh) {
            try {
                podcast.summary = stripHtml(document.select(descriptionTag).first().text());
            } catch (Exception banajo) {
            }
        }
        try {
            Elements catElements = document.select(categoryTag);
            // The category comes from the text attribute of the first itunes:category element;
            // without one, the author is reused.
            podcast.category = stripHtml(catElements.first().attr("text"));
        } catch (Exception pambi) {
            podcast.category = podcast.author;
        }
        try {
            podcast.copyright = document.select(copyrightTag).text();
        } catch (Exception cons) {
        }
        try {
            // The artwork is the href attribute of the first itunes:image element; without one,
            // artworkUrl stays null.
            podcast.artworkUrl = document.select(imageTag).first().attr("href");
        } catch (Exception jik) {
            //the feed has no image tag
        }

        if (loadItems) {
            PodcastInfo podcast = this.podcast;
            Elements episodeElements = document.select("item");
            final ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            final ArrayList<Future<EpisodeItem>> futures = new ArrayList<>();
            for (Element episode : episodeElements) {
                futures.add(executorService.submit(new EpisodeParseTask(this, episode)));
            }
            // shutdown refuses new tasks but lets the queued ones finish, and the pool threads end
            // once the queue drains.
            executorService.shutdown();
            ArrayList<EpisodeItem> episodeItems = new ArrayList<>();
            for (Future<EpisodeItem> future : futures) {
                // get blocks until each task is done, so the list keeps the feed's item order. A
                // task that threw makes get throw ExecutionException and abandons the load.
                episodeItems.add(future.get());
            }
            // The episode list is replaced only after every item has been collected.
            podcast.episodes = episodeItems;
        }
        return this;
    } //end loadFeed;

    /**
     * Removes all markup, then turns &amp; back into &, because clean re-escapes ampersands.
     */
    static String stripHtml(String htmlString) {
        return Jsoup.clean(htmlString, Whitelist.none()).replaceAll("&amp;", "&");
    }

    static boolean isAudioMimeType(String type) {
        // Only types containing "video" and not "audio" count as non-audio: "video/mp4" gives
        // false, "audio/mpeg" gives true. null throws on toLowerCase, is caught, and counts as
        // audio.
        boolean isAudio = true;
        try {
            type = type.toLowerCase();
            if (!type.contains("audio")) {
                if (type.contains("video")) {
                    isAudio = false;
                }
            }
        } catch (Exception huh) {
        }
        return isAudio;
    }


}
