package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import webstandin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PodcastsTest {
    @BeforeClass
    public static void up() throws Exception {
        WebStandIn.start();
    }

    @AfterClass
    public static void down() {
        WebStandIn.stop();
    }

    @Test
    public void feedIsParsedIntoEpisodes() throws Exception {
        PodcastInfo p = new PodcastFeedParser("http://podcasts.example/feed/1001.xml").loadFeed(true).podcast;
        assertEquals("Science Weekly", p.title);
        assertEquals("Science Desk", p.author);
        assertEquals("Science", p.category);
        assertEquals(2, p.episodes.size());
        EpisodeItem newest = p.episodes.get(0);
        assertEquals("The chemistry of coffee", newest.title);
        assertEquals("http://podcasts.example/episode/1001/2.mp3", newest.url);
        assertEquals("22:00", newest.duration);
        assertEquals(newest.pubDateTime, p.latestPubTime);
        assertTrue(newest.isAudio && newest.fancyText.contains("Audio"));
        assertFalse(new PodcastFeedParser("http://podcasts.example/feed/1004.xml").loadFeed(true).podcast.episodes.get(0).isAudio);
    }
}
