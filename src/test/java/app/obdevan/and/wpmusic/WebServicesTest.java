/*
 * Calls the web-facing code directly against WebStandIn, which is started once for the whole class
 * and stopped afterwards, with the Caller cache turned off. The tests submit a scrobble, run a
 * sign-in with wrong and right passwords, use the session for scrobble, love and shout, query
 * corrections and images, and fetch lyrics found and not found.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.umass.lastfm.Artist;
import de.umass.lastfm.Authenticator;
import de.umass.lastfm.Caller;
import de.umass.lastfm.Session;
import de.umass.lastfm.Track;
import de.umass.lastfm.User;
import de.umass.util.StringUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import webstandin.LastFm;
import webstandin.PlayerStream;
import webstandin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebServicesTest {
    @BeforeClass
    public static void up() throws Exception {
        WebStandIn.start();
        // With no cache every call reaches the server, so one test's answers never leak into
        // another.
        Caller.getInstance().setCache(null);
    }

    @AfterClass
    public static void down() {
        WebStandIn.stop();
    }

    @Test
    public void scrobbleSubmitReachesTheStream() {
        // run() executes on the test thread; the ampersand in the title checks it arrives intact
        // in the recorded tab-separated line.
        new ScrobbleSubmitTask("Muse", "Hysteria & Time", "Absolution").run();
        assertTrue(PlayerStream.SUBMITTED.contains("Muse\tHysteria & Time\tAbsolution"));
    }

    /** The sign-in LastfmAuthTask and ScrobblingService.openSession make, then what a session is used for. */
    @Test
    public void lastfmSessionScrobbleAndWrongPassword() {
        // The wrong attempt passes plain text and fails with error 4; the good one passes the MD5
        // digest of the password.
        assertNull(Authenticator.getMobileSession("alice", "wrong", "YOUR_LASTFM_API_KEY", "YOUR_LASTFM_API_SECRET"));
        assertEquals(4, Caller.getInstance().getLastResult().getErrorCode());
        Session s = Authenticator.getMobileSession("alice", StringUtilities.md5("wonderland"), "YOUR_LASTFM_API_KEY", "YOUR_LASTFM_API_SECRET");
        assertEquals("alice", s.getUsername());
        // "radio head" is recorded as Radiohead, and the failed shout to nobody (error 6) is
        // missing from the recorded activity, which keeps call order.
        assertTrue(Track.scrobble("radio head", "Karma Police", 1700000000, s).isSuccessful());
        assertTrue(Track.love("Radiohead", "Airbag", s).isSuccessful());
        assertTrue(User.shout("bob", "hi", s).isSuccessful());
        assertEquals(6, User.shout("nobody", "hi", s).getErrorCode());
        assertEquals("[scrobble\tRadiohead\tKarma Police, love\tRadiohead\tAirbag, shout\tuser:bob\thi]", LastFm.ACTIVITY.get("alice").toString());
        assertEquals("Radiohead", Artist.getCorrection("radiohed", "YOUR_LASTFM_API_KEY").getName());
        assertEquals(3, Artist.getImages("Radiohead", 1, 30, "YOUR_LASTFM_API_KEY").getPageResults().size());
    }

    @Test
    public void lyricsFoundAndNotFound() throws Exception {
        LyricsGetter lyrics = new LyricsGetter("wpmusic");
        assertEquals("Paper boats drift down the street\nLanterns wait for them at home\n", lyrics.search("Coldplay", "Yellow"));
        // A missing song gives the fixed message, not null.
        assertEquals("No lyrics found.", lyrics.search("Coldplay", "Clocks"));
    }
}
