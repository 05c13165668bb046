/*
 * Exercises the podcast screens and services end to end under Robolectric: searching and
 * subscribing, opening a feed by address, playing episodes with resume positions and history,
 * refreshing with auto-download, the downloads screen, feed parsing, episode sorting, previews and
 * the video player. WebStandIn runs for the whole class while the code under test fetches the
 * example feed and episode addresses. DownloadsHost replaces DownloadManager with an in-memory
 * list of rows, so a download stays running until a test calls finish. Before each test the
 * podcast database is closed, the rows are cleared, and a new PlaybackService is registered as the
 * target of binds. Shared helpers open activities, follow started intents, lay out list rows and
 * poll with waitFor.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import webstandin.Podcasts;
import webstandin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = PodcastsTest.DownloadsHost.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PodcastsTest {
    /**
     * EPISODE is given a duration of 1320000 ms in bind(), which is the "22:00" the feed test
     * expects for the newest episode.
     */
    static final String FEED = "http://podcasts.example/feed/1001.xml", EPISODE = "http://podcasts.example/episode/1001/2.mp3";

    @BeforeClass
    public static void up() throws Exception {
        WebStandIn.start();
    }

    @AfterClass
    public static void down() {
        WebStandIn.stop();
    }

    /** The device's DownloadManager for these tests: fetches an enqueued file when finish() is called. */
    @Implements(DownloadManager.class)
    public static class DownloadsHost {
        /**
         * One Object[] per enqueued request, laid out in COLS order so each index is its column.
         * The list is static and outlives a test, which is why bind() clears it.
         */
        static final List<Object[]> rows = new ArrayList<>();
        static final String[] COLS = { "_id", "title", "description", "status", "local_uri", "bytes_so_far", "total_size", "uri" };

        @Implementation
        protected long enqueue(DownloadManager.Request r) {
            // Ids are the row count plus one, so while nothing has been removed they run 1, 2, ...
            // and id minus 1 is the row's index.
            long id = rows.size() + 1;
            // The request's destination, title, description and source URI are read from its
            // private fields by reflection. A request with no destination gets a null local_uri.
            Uri dest = ReflectionHelpers.getField(r, "mDestinationUri");
            rows.add(new Object[] { id, "" + ReflectionHelpers.getField(r, "mTitle"), "" + ReflectionHelpers.getField(r, "mDescription"),
                    DownloadManager.STATUS_RUNNING, dest == null ? null : dest.toString(), 0L, 0L, ((Uri) ReflectionHelpers.getField(r, "mUri")).toString() });
            return id;
        }

        @Implementation
        protected Cursor query(DownloadManager.Query q) {
            // Only the ids in the query are matched. Rows come back in the order they were
            // enqueued, and each matching row is added once.
            long[] ids = ReflectionHelpers.getField(q, "mIds");
            MatrixCursor c = new MatrixCursor(COLS);
            for (Object[] row : rows)
                for (long id : ids)
                    if (row[0].equals(id)) c.addRow(row);
            return c;
        }

        @Implementation
        protected int remove(long... ids) {
            int n = 0;
            for (Iterator<Object[]> it = rows.iterator(); it.hasNext();) {
                Object[] row = it.next();
                for (long id : ids)
                    if (row[0].equals(id)) {
                        // A row with a local file has that file deleted along with it, so removing
                        // a finished download also removes what it saved. The return value counts
                        // the rows removed.
                        if (row[4] != null) new File(Uri.parse((String) row[4]).getPath()).delete();
                        it.remove();
                        n++;
                    }
            }
            return n;
        }

        /**
         * Completes a download: it opens the row's source URI (column 7), copies it to the
         * local_uri path (column 4) after creating parent folders, then marks the row successful
         * with bytes_so_far and total_size both set to the file's length.
         */
        static void finish(long id) throws Exception {
            for (Object[] row : rows)
                if (row[0].equals(id)) {
                    File f = new File(Uri.parse((String) row[4]).getPath());
                    f.getParentFile().mkdirs();
                    try (InputStream in = new URL((String) row[7]).openStream()) {
                        Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    row[3] = DownloadManager.STATUS_SUCCESSFUL;
                    row[5] = row[6] = f.length();
                }
        }
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 s, idling the main looper each time so posted
     * callbacks can change the state checked. The final assertion fails the test if the condition
     * never became true.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static PlaybackService service;

    @Before
    public void bind() {
        // Closes any connection left from an earlier test before the new service and activities
        // open the database.
        PodcastDatabase.close();
        DownloadsHost.rows.clear();
        service = Robolectric.buildService(PlaybackService.class).create().get();
        // Activities that bind to PlaybackService are handed this instance, so tests can read its
        // state directly.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlaybackService.class), service.onBind(new Intent()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(EPISODE), new ShadowMediaPlayer.MediaInfo(1320000, 0));
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume, so its views are built and
        // initial loads are started.
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    static Intent next(Activity a, Class<?> expected) {
        // Takes the next intent started from the activity, checks its target class, and returns it
        // so the test can launch that screen.
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static View row(ListView list, int position) {
        // Measuring and laying the list out at 1000x3000 makes it create its child views.
        // getChildAt counts from the first visible row, so position matches the adapter index only
        // while the list sits at the top.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(position);
    }

    static PodcastURLSelected openByUrl() throws Exception {
        PodcastURLSelected s = open(PodcastURLSelected.class, new Intent().setData(Uri.parse(FEED)));
        // The feed loads off the main thread, so the activity is usable only once its list has an
        // adapter.
        waitFor(() -> s.firstList.getAdapter() != null);
        return s;
    }

    /** Subscribes to Science Weekly from a podcast search, after an empty search; returns the subscriptions screen. */
    static PodastsList searchAndSubscribe() throws Exception {
        PodastsList list = open(PodastsList.class, new Intent());
        list.plusButton.performClick();
        PodcastSearchResultsPicker p = open(PodcastSearchResultsPicker.class, next(list, PodcastSearchResultsPicker.class));
        // An unmatched search must leave searchState at 0 and show one row starting with the
        // no-results text before a real search runs.
        p.searchField.setText("no such show");
        p.searchButton.performClick();
        waitFor(() -> p.resultsList.getAdapter() != null);
        assertEquals(0, p.searchState);
        assertTrue(((TextView) row(p.resultsList, 0).findViewById(R.id.text1)).getText().toString().startsWith(p.getString(R.string.no_results_found)));
        p.searchField.setText("science");
        p.searchButton.performClick();
        // A real search swaps in a PodcastResultAdapter, and waiting for that class rather than
        // any adapter skips the earlier empty-result adapter.
        waitFor(() -> p.resultsList.getAdapter() instanceof PodcastResultAdapter);
        assertEquals(2, p.resultsList.getAdapter().getCount());
        assertEquals("Science Weekly", p.getPodcastInfo(0)[0]);
        // Long-pressing the first result opens a dialog, and its positiveButton field, read by
        // reflection, confirms the subscription.
        p.resultsList.getOnItemLongClickListener().onItemLongClick(p.resultsList, row(p.resultsList, 0), 0, 0);
        ((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "positiveButton")).performClick();
        assertTrue(MediaUtils.isPodcastSaved(p, FEED));
        // The subscriptions screen is opened again so its list is rebuilt from the saved
        // subscription.
        list = open(PodastsList.class, new Intent());
        assertEquals(1, list.subscribedList.getAdapter().getCount());
        assertEquals("Science Weekly", list.subscribedAdapter.getPodcastInfo(0)[0]);
        return list;
    }

    /** Opens the first subscription from the subscriptions list and waits for its episodes. */
    static PodcastLinkSelected openSubscription(PodastsList list) throws Exception {
        // Clicking the first subscription starts PodcastLinkSelected, whose episode adapter is
        // filled asynchronously.
        list.subscribedList.performItemClick(row(list.subscribedList, 0), 0, 0);
        PodcastLinkSelected l = open(PodcastLinkSelected.class, next(list, PodcastLinkSelected.class));
        waitFor(() -> l.episodeAdapter != null);
        return l;
    }

    @Test
    public void searchSubscribeListAndUnsubscribe() throws Exception {
        PodastsList list = searchAndSubscribe();
        list.subscribedList.getOnItemLongClickListener().onItemLongClick(list.subscribedList, row(list.subscribedList, 0), 0, 0);
        // The unsubscribe entry in the long-press dialog is found by using the string resource id
        // as its view id.
        ShadowDialog.getLatestDialog().findViewById(R.string.unsubscribe).performClick();
        assertFalse(MediaUtils.isPodcastSaved(list, FEED));
        assertTrue(list.subscribedList.getAdapter() instanceof EmptyPodcastsAdapter);
        // A pasted secure feed address opens the feed instead of being searched for.
        PodcastSearchResultsPicker p = open(PodcastSearchResultsPicker.class, new Intent());
        // A typed https feed address must open PodcastURLSelected with that exact address instead
        // of running a search, and it must still load both episodes.
        p.searchField.setText("https://podcasts.example/feed/1001.xml");
        p.searchButton.performClick();
        PodcastURLSelected feed = open(PodcastURLSelected.class, next(p, PodcastURLSelected.class));
        assertEquals("https://podcasts.example/feed/1001.xml", feed.getIntent().getDataString());
        waitFor(() -> feed.firstList.getAdapter() != null && feed.firstList.getAdapter().getCount() == 2);
    }

    @Test
    public void openAPodcastAndPlayAnEpisodeWhichRemembersWhereItStopped() throws Exception {
        PodcastLinkSelected l = openSubscription(searchAndSubscribe());
        assertEquals(2, l.episodeAdapter.getCount());
        row(l.listView1, 0).performClick();
        ActivityController<PodcastActivity> c = Robolectric.buildActivity(PodcastActivity.class, next(l, PodcastActivity.class)).setup();
        PodcastActivity a = c.get();
        // Playback and the player's duration both arrive later, so the seek below waits until both
        // are known.
        waitFor(() -> service.isPlayingNow() && a.durationMs > 0);
        assertEquals("The chemistry of coffee", a.songText.getText().toString());
        a.seekBar.setProgress(600000);
        // setProgress alone doesn't seek. Calling the stop-tracking callback commits the 600000 ms
        // (10-minute) position as the end of a drag would.
        Shadows.shadowOf(a.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.seekBar);
        waitFor(() -> service.getPosition() >= 600000);
        // The play/pause button draws the triangle only while paused: not while playing, and yes
        // after the click that pauses.
        assertFalse(HomeScreenTest.triangle(a.playPauseButton));
        a.playPauseButton.performClick();
        assertFalse(service.isPlayingNow());
        assertTrue(HomeScreenTest.triangle(a.playPauseButton));
        a.playPauseButton.performClick();
        assertTrue(service.isPlayingNow());
        // The player is torn down and the service stopped, so restarting the same episode must
        // come from the saved position, at least 600000 ms.
        c.pause().stop().destroy();
        service.stop();
        row(l.listView1, 0).performClick();
        waitFor(() -> service.isPlayingNow());
        assertTrue(service.getPosition() >= 600000);
        PodastsList list = open(PodastsList.class, new Intent());
        waitFor(() -> list.playbackService != null);
        // The episode now heads the history list, and clicking it reopens the player with its
        // title in the "title" extra.
        assertEquals("The chemistry of coffee", ((TextView) row(list.historyList, 0).findViewById(R.id.TextView_rowsong)).getText().toString());
        list.historyList.performItemClick(row(list.historyList, 0), 0, 0);
        Intent resume = next(list, PodcastActivity.class);
        assertEquals("The chemistry of coffee", resume.getStringExtra("title"));
        // Played to its end, the episode leaves the history.
        ActivityController<PodcastActivity> again = Robolectric.buildActivity(PodcastActivity.class, resume).setup();
        PodcastActivity b = again.get();
        waitFor(() -> b.durationMs > 0);
        // Seeking to 5 s before the end and then closing the player counts as finishing it, so its
        // history row must be gone.
        b.seekBar.setProgress(b.durationMs - 5000);
        Shadows.shadowOf(b.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(b.seekBar);
        again.pause().stop().destroy();
        Cursor history = PodcastDatabase.rawQuery("SELECT POD_TITLE FROM HISTPODCAST", null);
        assertEquals(0, history.getCount());
        history.close();
    }

    @Test
    public void refreshFindsANewEpisode() throws Exception {
        PodastsList subscriptions = searchAndSubscribe();
        PodcastLinkSelected l = openSubscription(subscriptions);
        // The dots menu opens the options dialog, where auto-download and daily refresh are
        // switched on and the value field is set to 2 before saving.
        l.dotsView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.string.options).performClick();
        android.app.Dialog o = ShadowDialog.getLatestDialog();
        ((CheckBox) o.findViewById(R.id.checkauto)).setChecked(true);
        ((CheckBox) o.findViewById(R.id.checkdailyrefresh)).setChecked(true);
        ((TextView) o.findViewById(R.id.valu)).setText("2");
        press(o, "positiveButton");
        // Reopening the subscription shows that the saved options make it ask for a refresh.
        assertTrue(openSubscription(subscriptions).needsRefresh);
        // QD is lowered by one in every episode row before the service runs.
        PodcastDatabase.execSql("UPDATE PODCASTEPISODES SET QD = QD - 1");
        // A third episode is published for podcast 1001. The finally block clears the list so
        // other tests still see only two episodes.
        Podcasts.PUBLISHED.add(new String[] { "episode", "1001", "Decaf explained", "Mon, 16 Dec 2024 08:00:00 +0000", "900", "Less caffeine." });
        try {
            PodcastService refresh = Robolectric.buildService(PodcastService.class).create().get();
            // PodcastService does its refresh when created, and the test waits until it stops
            // itself.
            waitFor(() -> Shadows.shadowOf(refresh).isStoppedBySelf());
        } finally {
            Podcasts.PUBLISHED.clear();
        }
        PodastsList list = open(PodastsList.class, new Intent());
        // After the refresh, field 4 of the subscription's info reads "3". With the value set to
        // 2, two downloads are queued, with the new episode ahead of the previous newest one.
        assertEquals("3", list.subscribedAdapter.getPodcastInfo(0)[4]);
        assertEquals(2, DownloadsHost.rows.size());
        assertEquals("[Decaf explained, The chemistry of coffee]", java.util.Arrays.toString(new Object[] { DownloadsHost.rows.get(0)[1], DownloadsHost.rows.get(1)[1] }));
    }

    @Test
    public void autoDownloadFetchesAnEpisodeFromItsUrlAsStored() throws Exception {
        PodcastLinkSelected l = openSubscription(searchAndSubscribe());
        l.dotsView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.string.options).performClick();
        android.app.Dialog o = ShadowDialog.getLatestDialog();
        ((CheckBox) o.findViewById(R.id.checkauto)).setChecked(true);
        ((TextView) o.findViewById(R.id.valu)).setText("1");
        press(o, "positiveButton");
        // The stored address contains an escaped space. The download must use that string
        // unchanged, not a decoded or re-escaped form.
        String stored = "http://podcasts.example/episode/1001/a%20b.mp3";
        PodcastDatabase.execSql("UPDATE PODCASTEPISODES SET EP_URL = '" + stored + "' WHERE EP_URL = '" + EPISODE + "'");
        PodcastService refresh = Robolectric.buildService(PodcastService.class).create().get();
        waitFor(() -> Shadows.shadowOf(refresh).isStoppedBySelf());
        assertEquals(1, DownloadsHost.rows.size());
        assertEquals(stored, DownloadsHost.rows.get(0)[7]);
    }

    @Test
    public void addPodcastByUrlShowsEpisodesAndSubscribes() throws Exception {
        PodcastURLSelected s = openByUrl();
        assertEquals(2, s.firstList.getAdapter().getCount());
        assertEquals(s.getString(R.string.subscribe), s.playButton.getText().toString());
        s.playButton.performClick();
        assertTrue(MediaUtils.isPodcastSaved(s, FEED));
        assertEquals(s.getString(R.string.unsubscribe), s.playButton.getText().toString());
    }

    @Test
    public void downloadAnEpisodeAndManageItInDownloads() throws Exception {
        PodcastURLSelected s = openByUrl();
        ListView list = s.firstList;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        DownloadManager dm = (DownloadManager) s.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download listener is called directly with a positive-button press on a new dialog.
        // This enqueues the first episode's download and starts the downloads screen.
        new DownloadClickListener(new EpisodeLongClickListener(s), list.getChildAt(0), dm).onClick(new com.taltelio.android.wp7ui.widget.WPDialog(s), DialogInterface.BUTTON_POSITIVE);
        Intent next = Shadows.shadowOf(s).getNextStartedActivity();
        assertEquals(MyDownloadsXtra.class.getName(), next.getComponent().getClassName());
        long id = MediaUtils.getDownloadIds(s)[0];
        // The download is finished before MyDownloadsXtra opens, so the screen lists one completed
        // entry with its title.
        DownloadsHost.finish(id);
        MyDownloadsXtra d = Robolectric.buildActivity(MyDownloadsXtra.class, next).setup().get();
        assertEquals(1, d.adapter.getCount());
        d.cursor.moveToPosition(0);
        assertEquals("The chemistry of coffee", d.cursor.getString(d.cursor.getColumnIndex("title")));
        ((ViewGroup) d.findViewById(R.id.bottom_scrollbar)).getChildAt(0).performClick();
        assertEquals(0, MediaUtils.getDownloadIds(d).length);
        assertEquals(0, d.adapter.getCount());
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
        // Feed 1004 is the one whose first episode must not be marked as audio.
        assertFalse(new PodcastFeedParser("http://podcasts.example/feed/1004.xml").loadFeed(true).podcast.episodes.get(0).isAudio);
    }

    static String title(PodcastLinkSelected l, int position) {
        return ((TextView) row(l.listView1, position).findViewById(R.id.row1)).getText().toString();
    }

    @Test
    public void filterButtonSortsEpisodesByTitleBothWays() throws Exception {
        PodcastLinkSelected l = openSubscription(searchAndSubscribe());
        // These checks fix the order after each press: a click puts "The chemistry of coffee"
        // first, the first long-press puts "Black holes explained" first, and the second
        // long-press keeps coffee first. The list keeps both episodes throughout.
        l.filterButton.performClick();
        assertEquals("The chemistry of coffee", title(l, 0));
        l.filterButton.performLongClick();
        assertEquals("Black holes explained", title(l, 0));
        l.filterButton.performClick();
        assertEquals("The chemistry of coffee", title(l, 0));
        l.filterButton.performLongClick();
        assertEquals("The chemistry of coffee", title(l, 0));
        assertEquals(2, l.listView1.getCount());
    }

    /** Long-presses an episode row and returns its preview dialog. */
    static android.app.Dialog preview(PodcastLinkSelected l, int position) {
        // The long-press must be consumed, and the preview is then taken as the most recently
        // shown dialog.
        assertTrue(row(l.listView1, position).performLongClick());
        return ShadowDialog.getLatestDialog();
    }

    static void press(android.app.Dialog d, String button) {
        ((View) ReflectionHelpers.getField(d, button)).performClick();
    }

    @Test
    public void previewAnEpisodePlaysItAndItsPlayButtonOpensThePlayer() throws Exception {
        PodcastLinkSelected l = openSubscription(searchAndSubscribe());
        android.app.Dialog d = preview(l, 0);
        assertTrue(d.isShowing());
        assertTrue(((TextView) d.findViewById(R.id.textView1)).getText().toString().contains("What happens in the cup."));
        VideoView v = d.findViewById(R.id.videoView1);
        assertEquals(EPISODE, Shadows.shadowOf(v).getVideoURIString());
        View play = d.findViewById(R.id.overlayplay);
        // The overlay play button stays hidden until the video reports it is prepared. Each click
        // after that toggles playback.
        assertEquals(View.GONE, play.getVisibility());
        Shadows.shadowOf(v).getOnPreparedListener().onPrepared(null);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertTrue(v.isPlaying());
        play.performClick();
        assertFalse(v.isPlaying());
        play.performClick();
        // After a third click, the negative button closes the dialog and stops the video once the
        // looper idles, and it must have started PodcastActivity.
        press(d, "negativeButton");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing() || v.isPlaying());
        next(l, PodcastActivity.class);
    }

    @Test
    public void deleteAFinishedDownloadAndCancelARunningOne() throws Exception {
        PodcastLinkSelected l = openSubscription(searchAndSubscribe());
        // Confirming each preview enqueues a download, two in all, and the downloads screen is
        // started.
        press(preview(l, 0), "positiveButton");
        press(preview(l, 1), "positiveButton");
        Intent i = next(l, MyDownloadsXtra.class);
        long[] ids = MediaUtils.getDownloadIds(l);
        assertEquals(2, ids.length);
        DownloadsHost.finish(ids[0]);
        // Ids were given as row count plus one from an empty list, so id minus 1 is the finished
        // row's index.
        int done = (int) ids[0] - 1;
        File file = new File(Uri.parse((String) DownloadsHost.rows.get(done)[4]).getPath());
        assertTrue(file.exists());
        MyDownloadsXtra x = open(MyDownloadsXtra.class, i);
        assertEquals(2, x.adapter.getCount());
        // With two rows, 1 - done picks the other row; for example, done 0 selects row 1. That row
        // is still running, and clicking it and confirming cancels it.
        x.listView.performItemClick(row(x.listView, 1 - done), 1 - done, 0);
        press(ShadowDialog.getLatestDialog(), "positiveButton");
        assertEquals(1, x.adapter.getCount());
        assertEquals(ids[0], MediaUtils.getDownloadIds(x)[0]);
        // Long-pressing the remaining finished row and confirming deletes it through
        // DownloadsHost.remove, which also deletes its file.
        x.listView.getOnItemLongClickListener().onItemLongClick(x.listView, row(x.listView, 0), 0, 0);
        press(ShadowDialog.getLatestDialog(), "positiveButton");
        assertFalse(file.exists());
        assertEquals(0, x.adapter.getCount());
        assertEquals(0, MediaUtils.getDownloadIds(x).length);
        assertTrue(DownloadsHost.rows.isEmpty());
    }

    @Test
    public void videoPodcastPlayerPlaysAVideoEpisode() {
        String url = "http://podcasts.example/episode/1004/1.mp4";
        Intent i = new Intent().putExtra("url", url).putExtra("title", "How stars are born").putExtra("name", "Science Video");
        // The video player starts from the url, title and name extras and must begin playing that
        // URI. The video_lplay button then pauses it and resumes it.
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
