/*
 * Robolectric tests on SDK 35 for the network screens: cloud music, album wall, chat, buy links,
 * charts, plugins, curators, highlights, album tracks, events and the home extras. WebStandIn
 * serves the responses; it is started before each test and stopped after. Many tests also stop it
 * partway to check what a freshly built screen shows on failure. Background loads are awaited with
 * until. boundService registers a created PlaybackService for bindService, so screens that play or
 * send commands reach it.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import webstandin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OnlineScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void up() throws Exception {
        WebStandIn.start();
    }

    @After
    public void down() {
        WebStandIn.stop();
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and then idling the main looper. It asserts nothing at
     * the end, so callers check the outcome themselves.
     */
    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A created service whose binder is handed to every bindService call for PlaybackService;
     * tests that check playback keep the returned instance.
     */
    PlaybackService boundService() {
        PlaybackService s = Robolectric.buildService(PlaybackService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), s.onBind(new Intent()));
        return s;
    }

    @Test
    public void cloudHomeListsAndPlaysTracksOrShowsTheFailure() throws Exception {
        PlaybackService service = boundService();
        String stream = "http://api.soundcloud.com/tracks/2/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
        // The stream of track 2 gets a 383-second media entry, so the service can prepare it when
        // row 1 is clicked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(383000, 0));
        SCloudHome home = Robolectric.buildActivity(SCloudHome.class).setup().get();
        ListView list = home.findViewById(R.id.ListView01);
        until(() -> list.getCount() > 0);
        assertEquals(10, list.getCount());
        assertEquals(app.getString(R.string.cloud_music), ((TextView) home.findViewById(R.id.TextView_small_header)).getText().toString());
        assertEquals("Paranoid Android", list.getAdapter().getItem(1));
        // Clicking a track sets the service's source to that track's stream and its station name
        // to the track title.
        list.performItemClick(null, 1, 1);
        assertEquals(stream, service.sourceUrl);
        assertEquals("Paranoid Android", service.stationName);

        WebStandIn.stop();
        // With WebStandIn stopped, a new screen shows the connection error in its header and an
        // empty list.
        SCloudHome failed = Robolectric.buildActivity(SCloudHome.class).setup().get();
        TextView status = failed.findViewById(R.id.TextView_small_header);
        until(() -> status.getText().toString().equals(app.getString(R.string.connection_error)));
        assertEquals(app.getString(R.string.connection_error), status.getText().toString());
        assertEquals(0, ((ListView) failed.findViewById(R.id.ListView01)).getCount());
    }

    @Test
    public void albumWallShowsThePlayedAlbumsOrAMessage() throws Exception {
        boundService();
        // Submitting a scrobble first gives the wall a played album: the first tile has id 1, and
        // its image tag ends with the 200x200 size.
        new ScrobbleSubmitTask("Radiohead", "Airbag", "OK Computer").run();
        AlbumWall wall = Robolectric.buildActivity(AlbumWall.class).setup().get();
        until(() -> wall.adapter != null);
        View tile = wall.adapter.getView(0, null, wall.albumGrid);
        assertEquals(1, tile.getId());
        assertTrue(String.valueOf(tile.findViewById(R.id.tile0).getTag()).endsWith("-200x200.png"));
        // Parsed img elements go straight to onPostExecute: of the two, only one tile results, and
        // its id of 3 comes from the idy attribute.
        new AlbumLoadTask(wall).onPostExecute(org.jsoup.Jsoup.parse("<img src=\"http://app.example/logo.png\">"
                + "<img src=\"http://app.example/zplayer/img/cover-x-600x600.png\" idy=\"3\">").select("img"));
        assertEquals(1, wall.adapter.getCount());
        assertEquals(3, wall.adapter.getView(0, null, wall.albumGrid).getId());

        WebStandIn.stop();
        AlbumWall failed = Robolectric.buildActivity(AlbumWall.class).setup().get();
        until(() -> failed.albumGrid.getAdapter() != null);
        // Offline, the grid gets an EmptyStateAdapter instead of album tiles.
        assertTrue(failed.albumGrid.getAdapter() instanceof EmptyStateAdapter);
    }

    /**
     * Collects EditTexts depth-first in child order, so the registration fields come out in layout
     * order.
     */
    static void editTexts(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) editTexts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void chatBoxRegistersPostsAndRefreshesOrKeepsAFailedMessage() throws Exception {
        boundService();
        ChatBox chat = Robolectric.buildActivity(ChatBox.class).setup().get();
        until(() -> chat.messages != null);
        assertEquals(2, chat.messageAdapter.getCount());
        View row = chat.messageAdapter.getView(0, null, chat.messageList);
        assertEquals("hello from the chat", ((TextView) row.findViewById(R.id.row1)).getText().toString());
        assertEquals("alice | Radiohead - Airbag", ((TextView) row.findViewById(R.id.row2)).getText().toString());

        chat.messageInput.setText("hi all");
        chat.sendButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> fields = new ArrayList<>();
        editTexts(dialog.getWindow().getDecorView(), fields);
        // The five registration fields are filled in that order, with the last two left blank.
        String[] values = {"Carol", "carol", "secret", "", ""};
        for (int i = 0; i < 5; i++) fields.get(i).setText(values[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An emptied input means the post went through; the stored user is then the second field's
        // value.
        until(() -> chat.messageInput.getText().length() == 0);
        assertEquals("carol", chat.prefs.getString("ZPLMSNGR_USER", null));
        // Calling onTick directly forces a refresh without waiting for the timer, and the new
        // message shows as the third.
        chat.refreshTimer.onTick(0);
        until(() -> chat.messages.size() == 3);
        assertEquals("hi all", chat.messages.get(2).select("mg").text());

        // An unknown stored id makes the post fail: once the progress view hides, the text is
        // still in the input and the input is enabled again.
        chat.prefs.edit().putString("ZPLMSNGR_ID", "99").commit();
        chat.messageInput.setText("lost");
        chat.sendButton.performClick();
        until(() -> chat.progressView.getVisibility() != View.VISIBLE);
        // The extra wait and idle give any late clearing of the input time to happen before the
        // checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lost", chat.messageInput.getText().toString());
        assertTrue(chat.messageInput.isEnabled());

        WebStandIn.stop();
        // An offline refresh sets messages to null, and the adapter shows a single no-messages
        // row.
        chat.refreshTimer.onTick(0);
        until(() -> chat.messages == null);
        assertEquals(1, chat.messageAdapter.getCount());
        assertEquals("no messages.", ((TextView) chat.messageAdapter.getView(0, null, chat.messageList).findViewById(R.id.row1)).getText().toString());
    }

    @Test
    public void buyAlbumShowsLinksThatOpenOrSaysNoneFound() throws Exception {
        Intent i = new Intent().putExtra("album", "OK Computer").putExtra("artist", "Radiohead");
        BuyAlbumActivity buy = Robolectric.buildActivity(BuyAlbumActivity.class, i).setup().get();
        LinearLayout links = buy.findViewById(R.id.LinearLayout01);
        // Two links load; row 0 opens an ACTION_VIEW intent with the store's search URL for artist
        // and album.
        until(() -> links.getChildCount() == 2);
        assertEquals("Disc Shop", ((TextView) links.getChildAt(1)).getText().toString());
        links.getChildAt(0).performClick();
        Intent open = shadowOf(buy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://music-store.example/search?q=Radiohead+OK+Computer", open.getDataString());

        // putExtra changes the same intent, so only the album differs; that album has no links,
        // and the status text says so once the progress bar is gone.
        BuyAlbumActivity none = Robolectric.buildActivity(BuyAlbumActivity.class, i.putExtra("album", "Pablo Honey")).setup().get();
        until(() -> none.progressBar.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.no_purchase_links_found), none.statusText.getText().toString());
    }

    @Test
    public void chartsPivotListsArtistsTracksLovedAndVideosOrAFailure() throws Exception {
        boundService();
        MoreActivity charts = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Waits for all four pivot lists, then checks ranked rows, the grouped listener count and
        // the two videos.
        until(() -> charts.artistsLoaded && charts.tracksLoaded && charts.mostLovedLoaded && charts.videosLoaded);
        assertEquals(5, charts.artistsAdapter.getCount());
        View row = charts.artistsAdapter.getView(0, null, charts.artistsList);
        assertEquals("1. Coldplay", ((TextView) row.findViewById(R.id.row1)).getText().toString());
        assertEquals("5,000,000 listeners", ((TextView) row.findViewById(R.id.row2)).getText().toString());
        assertEquals("2. Karma Police", ((TextView) charts.tracksAdapter.getView(1, null, charts.tracksList).findViewById(R.id.row1)).getText().toString());
        assertEquals("1. Kind of Blue", ((TextView) charts.mostLovedAdapter.getView(0, null, charts.mostLovedList).findViewById(R.id.row1)).getText().toString());
        assertEquals(2, charts.videosAdapter.getCount());
        charts.videosList.performItemClick(null, 0, 0);
        Intent video = shadowOf(charts).getNextStartedActivity();
        assertEquals("http://app.example/zplayer/video/yellow.mp4", video.getDataString());
        assertEquals(View.GONE, charts.loadingBar.getVisibility());

        WebStandIn.stop();
        MoreActivity failed = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Offline, row 0 of the artists list shows the connection error.
        until(() -> failed.artistsLoaded);
        assertEquals(app.getString(R.string.connection_error),
                ((TextView) failed.artistsAdapter.getView(0, null, failed.artistsList).findViewById(R.id.row1)).getText().toString());
    }

    @Test
    public void pluginsHomeOpensCloudMusicOrCuratorsAndSendsTopBarCommands() {
        boundService();
        PluginsHome plugins = Robolectric.buildActivity(PluginsHome.class).setup().get();
        ListView list = plugins.findViewById(R.id.ListView01);
        // Row 0 opens cloud music and row 1 the curator list.
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(SCloudHome.class.getName(), shadowOf(plugins).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(FMA_CuratorList.class.getName(), shadowOf(plugins).getNextStartedActivity().getComponent().getClassName());
        // Earlier service starts are cleared, so the next one found is the skip-forward command.
        shadowOf(app).clearStartedServices();
        plugins.findViewById(R.id.topbar_skipf).performClick();
        assertEquals("app.obdevan.and.wpmusic.next", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void curatorsListOpensACuratorsAlbumsOrSaysThereAreNone() throws Exception {
        boundService();
        FMA_CuratorList curators = Robolectric.buildActivity(FMA_CuratorList.class).setup().get();
        // Three curator tiles load, with the title in upper case; both a grid item click and a
        // tile click open the curator by its handle.
        until(() -> !curators.artistAdapter.empty);
        assertEquals(3, curators.artistAdapter.getCount());
        android.widget.GridView grid = curators.findViewById(R.id.ListView_curators);
        View frame = curators.artistAdapter.getView(0, null, grid), tile = frame.findViewById(R.id.TextView_tile);
        assertEquals("NIGHT OWL RADIO", ((TextView) tile).getText().toString());
        grid.performItemClick(frame, 0, 0);
        assertEquals("night_owl", shadowOf(curators).getNextStartedActivity().getStringExtra("curator_handle"));
        tile.performClick();
        Intent open = shadowOf(curators).getNextStartedActivity();
        assertEquals("night_owl", open.getStringExtra("curator_handle"));

        FMA_CuratorSelected curator = Robolectric.buildActivity(FMA_CuratorSelected.class, open).setup().get();
        ListView albums = curator.findViewById(R.id.ListView01);
        until(() -> curator.albums != null);
        // Album rows read title - artist; clicking row 1 passes its title and id as strings.
        assertEquals("Kind of Blue - Miles Davis", albums.getAdapter().getItem(0));
        albums.performItemClick(null, 1, 1);
        Intent album = shadowOf(curator).getNextStartedActivity();
        assertEquals("OK Computer", album.getStringExtra("album_title"));
        assertEquals("1", album.getStringExtra("album_id"));

        // A curator with no albums shows the no-results text as its only item.
        FMA_CuratorSelected empty = Robolectric.buildActivity(FMA_CuratorSelected.class,
                new Intent().putExtra("curator_handle", "empty_shelf").putExtra("curator_title", "Empty Shelf")).setup().get();
        until(() -> empty.albums != null);
        assertEquals(app.getString(R.string.no_results_found), ((ListView) empty.findViewById(R.id.ListView01)).getAdapter().getItem(0));
    }

    @Test
    public void highlightsOpenAnArtistsAlbumsAndAGenresTracksOrStayEmptyWhenOffline() throws Exception {
        boundService();
        FMA_Higligths h = Robolectric.buildActivity(FMA_Higligths.class).setup().get();
        // Waits for the featured load and for the curators and artists flags, then checks four
        // curators, five artists and five genres.
        until(() -> h.featuredLoaded && h.curatorsLoading && h.artistsLoading);
        assertEquals(4, h.curatorsAdapter.getCount());
        assertEquals(5, h.artistsAdapter.getCount());
        assertEquals(5, h.genresAdapter.getCount());
        // An appended genre with an empty colour still renders, as ">> Blues" in row 5.
        h.genresAdapter.appendJSONArray(new org.json.JSONArray("[{\"genre_handle\":\"blues\",\"genre_title\":\"Blues\",\"genre_color\":\"\"}]"));
        View blues = h.genresAdapter.getView(5, null, h.findViewById(R.id.ListView_genres));
        assertEquals(">> Blues", ((TextView) blues.findViewById(R.id.TextView_rowartist)).getText().toString());
        h.artistsAdapter.getView(0, null, h.findViewById(R.id.ListView_artists)).findViewById(R.id.TextView_rowsong).performClick();
        FMA_ArtistSelected artist = Robolectric.buildActivity(FMA_ArtistSelected.class, shadowOf(h).getNextStartedActivity()).setup().get();
        until(() -> artist.albums != null);
        assertEquals("OK Computer - Radiohead", ((ListView) artist.findViewById(R.id.ListView01)).getAdapter().getItem(0));
        ListView genres = h.findViewById(R.id.ListView_genres);
        genres.performItemClick(h.genresAdapter.getView(4, null, genres), 4, 4);
        Intent jazz = shadowOf(h).getNextStartedActivity();
        assertEquals("jazz", jazz.getStringExtra("genre_handle"));
        FMA_GenreSelected genre = Robolectric.buildActivity(FMA_GenreSelected.class, jazz).setup().get();
        // The jazz genre lists two tracks; a page entry with only an id and a title gives an empty
        // row1.
        until(() -> genre.tracks.length() > 0);
        assertEquals(2, genre.tracks.length());
        assertEquals("So What", genre.tracks.optJSONObject(0).optString("track_title"));
        genre.trackAdapter.addPage(new org.json.JSONArray("[{\"track_id\":\"99\",\"track_title\":\"Untitled\"}]"));
        assertEquals("", row1(genre.trackAdapter, 2, genre.findViewById(R.id.ListView01)));
        WebStandIn.stop();
        // A next page that fails to load is asked for again on the next scroll near the end.
        h.curatorsPage = 2;
        // The artists list's scroll listener is read by reflection and called with 5 of 5 items
        // visible from the top, which is the end of the list.
        android.widget.AbsListView.OnScrollListener scroll = org.robolectric.util.ReflectionHelpers.getField(h.findViewById(R.id.ListView_artists), "mOnScrollListener");
        scroll.onScroll(null, 0, 5, 5);
        until(() -> h.curatorsLoading);
        scroll.onScroll(null, 0, 5, 5);
        assertFalse(h.curatorsLoading);
        assertEquals(2, h.artistsPage);
        // Built offline, the highlights screen ends its loads with no artists.
        FMA_Higligths off = Robolectric.buildActivity(FMA_Higligths.class).setup().get();
        until(() -> off.featuredLoaded && off.curatorsLoading && off.artistsLoading);
        assertEquals(0, off.artistsAdapter.getCount());
    }

    @Test
    public void albumListsItsTracksAndPlaysOneOrSaysThereAreNone() throws Exception {
        PlaybackService service = boundService();
        // Track 10's listen URL gets a 337-second entry; clicking row 1 sets the service source to
        // it and the station name to artist - title.
        String listen = "http://freemusicarchive.org/music/listen/10";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(listen), new ShadowMediaPlayer.MediaInfo(337000, 0));
        FMA_AlbumSelected a = Robolectric.buildActivity(FMA_AlbumSelected.class, new Intent().putExtra("album_id", "4")
                .putExtra("album_title", "Kind of Blue").putExtra("artist_name", "Miles Davis")).setup().get();
        until(() -> !a.loading && a.trackAdapter.getCount() > 0);
        assertEquals("So What", a.trackAdapter.get(0).optString("track_title"));
        a.trackAdapter.getView(1, null, a.findViewById(R.id.ListView_listviewalbums)).performClick();
        assertEquals(listen, service.sourceUrl);
        assertEquals("Miles Davis - Blue in Green", service.stationName);
        // Album 99 has no tracks, so the adapter's message becomes the no-results text.
        FMA_AlbumSelected none = Robolectric.buildActivity(FMA_AlbumSelected.class, new Intent().putExtra("album_id", "99")
                .putExtra("album_title", "None")).setup().get();
        until(() -> !none.loading && none.trackAdapter.getCount() > 0);
        assertEquals(app.getString(R.string.no_results_found), none.trackAdapter.message);
    }

    /**
     * Draws row i with a fresh view and returns its row1 text.
     */
    static String row1(android.widget.Adapter a, int i, ViewGroup parent) {
        return ((TextView) a.getView(i, null, parent).findViewById(R.id.row1)).getText().toString();
    }

    @Test
    public void eventsNearAChosenAreaOpenDetailsWithMapAndTheArtistsEventsOrAFailure() throws Exception {
        boundService();
        SKMetroAreaPicker picker = Robolectric.buildActivity(SKMetroAreaPicker.class).setup().get();
        until(() -> picker.resultsAdapter != null);
        // The picker lists areas, with the second being Pasadena; choosing row 0 finishes the
        // picker.
        assertEquals("Pasadena", row1(picker.resultsAdapter, 1, picker.resultsList));
        picker.resultsList.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());

        EventsHome home = Robolectric.buildActivity(EventsHome.class).setup().get();
        until(() -> home.eventAdapter != null);
        assertEquals(2, home.eventAdapter.getCount());
        assertEquals("Radiohead live", home.eventAdapter.getEventTitle(0));
        home.leftList.performItemClick(null, 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("5001", open.getStringExtra("eventid"));
        // The cached event rows are changed directly before a new screen is built: it still lists
        // two events, and pivot page 1 lists two rows.
        PodcastDatabase.execSql("UPDATE SKEVENTSMETROAREA SET TIMESTAMP = 1, PERFORMER1 = 'Support+Act'");
        EventsHome nextDay = Robolectric.buildActivity(EventsHome.class).setup().get();
        until(() -> nextDay.eventAdapter != null);
        assertEquals(2, nextDay.eventAdapter.getCount());
        nextDay.pivot.showPage(1);
        assertEquals(2, nextDay.rightList.getAdapter().getCount());

        EventSelected event = Robolectric.buildActivity(EventSelected.class, open).setup().get();
        // The event screen loads a map and three detail rows, with the map as the one header view;
        // row 1 is the venue, and clicking row 2 opens that artist's events.
        until(() -> event.mapCache != null && event.detailAdapter.getCount() == 3);
        assertEquals(1, event.mainList.getHeaderViewsCount());
        assertEquals("O2 Arena, London", row1(event.detailAdapter, 1, event.mainList));
        event.detailAdapter.getView(2, null, event.mainList).performClick();
        Intent artist = shadowOf(event).getNextStartedActivity();
        assertEquals("Radiohead", artist.getStringExtra("artistname"));

        EventArtistSelected concerts = Robolectric.buildActivity(EventArtistSelected.class, artist).setup().get();
        until(() -> concerts.eventAdapter != null);
        assertEquals(1, concerts.eventAdapter.getCount());
        assertEquals("Radiohead live", concerts.eventAdapter.getEventTitle(0));

        WebStandIn.stop();
        // Offline, row 0 shows the connection error and no map header is added.
        EventSelected failed = Robolectric.buildActivity(EventSelected.class, open).setup().get();
        until(() -> failed.detailAdapter.getCount() > 0);
        assertEquals(app.getString(R.string.connection_error), row1(failed.detailAdapter, 0, failed.mainList));
        assertEquals(0, failed.mainList.getHeaderViewsCount());
    }

    @Test
    public void pickerSaysNoAreaFoundForAnUnknownCity() throws Exception {
        boundService();
        SKMetroAreaPicker picker = Robolectric.buildActivity(SKMetroAreaPicker.class).setup().get();
        until(() -> picker.resultsAdapter != null);
        // Searching an unknown city yields an empty area list, shown as a single no-results row.
        picker.searchField.setText("Atlantis");
        picker.searchButton.performClick();
        until(() -> picker.areaElements != null && picker.areaElements.isEmpty());
        assertEquals(app.getString(R.string.no_results_found), row1(picker.resultsAdapter, 0, picker.resultsList));
    }

    @Test
    public void homeExtrasOpenEventsFreeMusicAndPlugins() throws Exception {
        boundService();
        // Storage is mounted and the library installed before MainHome is built, so its lists can
        // load.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        MediaLibrary.install();
        MainHome home = Robolectric.buildActivity(MainHome.class).setup().get();
        until(() -> home.xtrasList.getAdapter() != null);
        Class<?>[] screens = { EventsHome.class, FMA_Higligths.class, PluginsHome.class };
        // Extras rows 3, 4 and 6 open the events, free music highlights and plugins screens, in
        // that order.
        int[] rows = { 3, 4, 6 };
        for (int i = 0; i < 3; i++) {
            home.xtrasList.getAdapter().getView(rows[i], null, home.xtrasList).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
