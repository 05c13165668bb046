package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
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

    @Test
    public void videoPodcastPlayerPlaysAVideoEpisode() {
        String url = "http://podcasts.example/episode/1004/1.mp4";
        Intent i = new Intent().putExtra("url", url).putExtra("title", "How stars are born").putExtra("name", "Science Video");
        VideoPodcastPlayer p = Robolectric.buildActivity(VideoPodcastPlayer.class, i).setup().get();
        VideoView v = p.findViewById(R.id.lVideoView01);
        assertEquals(url, Shadows.shadowOf(v).getVideoURIString());
        assertTrue(v.isPlaying());
        assertTrue(((TextView) p.findViewById(R.id.topbar_tracktitle)).getText().toString().startsWith("How stars are born"));
        p.findViewById(R.id.video_lplay).performClick();
        assertFalse(v.isPlaying());
        p.findViewById(R.id.video_lplay).performClick();
        assertTrue(v.isPlaying());
    }
}
