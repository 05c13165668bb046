/*
 * Exercises the internet radio screens under Robolectric: genre browsing, station search, playlist
 * parsing, playing a station, recording, and the volume keys. Each test starts WebStandIn, builds
 * a PlaybackService, routes bindService to that instance, and registers STREAM1 with
 * ShadowMediaPlayer so it can be prepared; @After stops WebStandIn again. Screens are chained by
 * reading the application's next started intent. until() polls while idling the main looper, and
 * unlike an asserting wait it leaves checking the outcome to the caller.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import webstandin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RadioTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This URL is the stream of the first Rock station; playFirstRockStation checks that both the
	 * started intent and the service use it.
	 */
	static final String STREAM1 = "http://www.shoutcast.com/stream/1";
	PlaybackService service;

	@Before
	public void up() throws Exception {
		WebStandIn.start();
		service = Robolectric.buildService(PlaybackService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), service.onBind(new Intent()));
		// Gives the stream a duration of 3,600,000 ms with no preparation delay, so playback
		// starts at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM1), new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	@After
	public void down() {
		WebStandIn.stop();
	}

	/**
	 * Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper each time. It
	 * never fails by itself, so a condition that never holds only shows up in the assertions that
	 * follow.
	 */
	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Reads from the application's shadow rather than an activity's, so it sees starts from any
	 * screen; it returns null when nothing was started.
	 */
	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Opens the station list for a genre name and href, then waits until its stations have loaded.
	 */
	RadioStationPicker picker(String genre, String href) throws Exception {
		RadioStationPicker p = Robolectric.buildActivity(RadioStationPicker.class,
				new Intent(app, RadioStationPicker.class).putExtra("station", genre).putExtra("href", href)).setup().get();
		until(() -> p.stationAdapter != null);
		return p;
	}

	@Test
	public void browsesGenresSubgenresAndTheirStations() throws Exception {
		RadioBrowser browser = Robolectric.buildActivity(RadioBrowser.class).setup().get();
		ListView genres = browser.genreList;
		// Genre position 2 opens the Rock station list, and position 0 opens station search.
		genres.performItemClick(null, 2, 2);
		Intent rock = next();
		assertEquals(RadioStationPicker.class.getName(), rock.getComponent().getClassName());
		assertEquals("Rock", rock.getStringExtra("station"));
		genres.performItemClick(null, 0, 0);
		assertEquals(RadioStationSearchPicker.class.getName(), next().getComponent().getClassName());

		RadioStationPicker p = picker("Rock", rock.getStringExtra("href"));
		until(() -> p.subgenreAdapter != null);
		assertEquals(2, p.stations.size());
		assertEquals("Indie Wave FM", p.stations.get(0).name);
		assertEquals("128", p.stations.get(0).bitrate);
		assertEquals(View.VISIBLE, p.header.getVisibility());
		assertEquals("Classic Rock", p.subgenreAdapter.getName(1));
		p.subgenreList.performItemClick(null, 1, 1);
		Intent sub = next();
		// The subgenre href keeps the space in "Classic Rock" percent-encoded.
		assertEquals("/radio/Classic%20Rock", sub.getStringExtra("href"));
		RadioStationPicker classic = picker("Classic Rock", sub.getStringExtra("href"));
		assertEquals(1, classic.stations.size());
		assertEquals("Rock Legends", classic.stations.get(0).name);

		RadioStationPicker jazz = picker("Jazz", "/radio/Jazz");
		// Jazz has no subgenres, so there is no condition to wait for; a fixed sleep and a looper
		// idle give the load time to finish before checking that the subgenre header stays hidden.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(jazz.subgenreAdapter);
		assertEquals(View.GONE, jazz.header.getVisibility());

		// With WebStandIn stopped the station load fails, and the picker finishes itself.
		WebStandIn.stop();
		RadioStationPicker offline = Robolectric.buildActivity(RadioStationPicker.class,
				new Intent(app, RadioStationPicker.class).putExtra("station", "Pop").putExtra("href", "/radio/Pop")).setup().get();
		until(() -> offline.isFinishing());
		assertTrue(offline.isFinishing());
	}

	@Test
	public void searchesStationsAndIgnoresShortOrFindsNoneForUnknown() throws Exception {
		// Before any search the screen already lists 4 stations.
		RadioStationSearchPicker s = Robolectric.buildActivity(RadioStationSearchPicker.class).setup().get();
		until(() -> s.resultAdapter != null);
		assertEquals(4, s.results.size());
		s.searchField.setText("jazz");
		s.searchButton.performClick();
		until(() -> s.searchField.isEnabled());
		assertEquals(1, s.results.size());
		assertEquals("Blue Note Radio", s.results.get(0).name);
		assertEquals("Miles Davis - So What", s.results.get(0).nowPlaying);
		// A one-letter query is ignored: the field never disables and the previous single result
		// stays.
		s.searchField.setText("j");
		s.searchButton.performClick();
		assertTrue(s.searchField.isEnabled());
		assertEquals(1, s.results.size());
		s.searchField.setText("no such station");
		s.searchButton.performClick();
		until(() -> s.searchField.isEnabled());
		assertEquals(0, s.resultAdapter.getCount());
	}

	@Test
	public void readsPlsAndM3uPlaylists() {
		// A PLS entry without a Title line still counts, so count is 2; each entry is a pair of
		// URL and title. In M3U the title is the text after the comma in #EXTINF. Text in neither
		// format gives null entries, and null input gives a count of 0.
		PlaylistParser pls = new PlaylistParser("[playlist]\nNumberOfEntries=2\nFile1=http://a/1\nTitle1=One\nLength1=-1\nFile2=http://a/2\nVersion=2\n");
		assertEquals(2, pls.count);
		assertArrayEquals(new String[] {"http://a/1", "One"}, pls.getEntries()[0]);
		PlaylistParser m3u = new PlaylistParser("#EXTM3U\n#EXTINF:-1,Two\nhttp://b/2?id=3\n");
		assertArrayEquals(new String[] {"http://b/2?id=3", "Two"}, m3u.getEntries()[0]);
		assertNull(new PlaylistParser("<html>not found</html>").getEntries());
		assertEquals(0, new PlaylistParser(null).count);
	}

	RadioActivity playFirstRockStation() throws Exception {
		RadioStationPicker p = picker("Rock", "/radio/Rock");
		// Clicking a station plays it through the bound service, so the click must wait until the
		// picker has bound.
		until(() -> p.playbackService != null);
		p.stationList.performItemClick(null, 0, 0);
		Intent[] started = new Intent[1];
		// The lambda stores the intent in an array slot because a lambda cannot assign a local
		// variable.
		until(() -> (started[0] = next()) != null);
		assertEquals(STREAM1, started[0].getStringExtra("url"));
		assertEquals(STREAM1, service.sourceUrl);
		return Robolectric.buildActivity(RadioActivity.class, started[0]).setup().get();
	}

	@Test
	public void playsAStationShowingItsNowPlayingTitleInfoAndRelatedStations() throws Exception {
		RadioActivity radio = playFirstRockStation();
		until(() -> radio.currentTrackView.getText().toString().contains("Karma Police"));
		assertEquals("Karma Police\nRadiohead", radio.currentTrackView.getText().toString());
		assertEquals("Indie Wave FM", radio.channelNameView.getText().toString());
		until(() -> radio.relatedView.getTag() != null);
		assertEquals("Rock", radio.genreView.getText().toString());
		assertEquals("128 kbps  Alternative on Indie Wave FM", radio.channelInfoView.getText().toString());
		assertEquals("Rock Legends", ((ArrayList<StationEntry>) radio.relatedView.getTag()).get(0).name);
		assertTrue(radio.recordingActive);
		radio.relatedView.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		radio.tagTrackView.performClick();
		assertEquals(Boolean.TRUE, radio.tagTrackView.getTag(R.string.tag_track));
		radio.starButton.performClick();
		try (android.database.Cursor c = DatabaseHelper.rawQuery("SELECT * FROM RADIO_FAVOURITES WHERE STATIONNAME = ?", new String[] {"Indie+Wave+FM"})) {
			assertEquals(1, c.getCount());
		}
		radio.playPauseButton.performClick();
		assertFalse(service.isPlayingNow());
	}

	/**
	 * Depth-first search for the first TextView whose text matches, ignoring case; used to find
	 * dialog buttons by their label. Returns null when there is none.
	 */
	static View button(View v, String text) {
		if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View b = button(((ViewGroup) v).getChildAt(i), text);
			if (b != null)
				return b;
		}
		return null;
	}

	@Test
	public void recordsTheStreamThenSavesOrDeletesTheRecording() throws Exception {
		RadioActivity radio = playFirstRockStation();
		until(() -> radio.recordingActive);
		radio.recordButton.performClick();
		assertTrue(radio.recordingEnabled);
		File recorded = new File(radio.extraPath);
		until(() -> ShadowDialog.getLatestDialog() instanceof WPDialog);
		assertEquals(4096 * 16, recorded.length());
		WPDialog prompt = (WPDialog) ShadowDialog.getLatestDialog();
		((android.widget.EditText) prompt.findViewById(R.id.edit1)).setText("my show");
		button(prompt.getWindow().getDecorView(), app.getString(R.string.save)).performClick();
		assertTrue(new File(recorded.getParentFile(), "my show.mp3").isFile());
		assertFalse(recorded.exists());

		radio.recordButton.performClick();
		radio.recordButton.performClick();
		assertFalse(radio.recordingEnabled);
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string._delete)).performClick();
		assertFalse(new File(radio.extraPath).exists());
	}

	@Test
	public void volumeKeysShowTheBarThenChangeTheVolume() throws Exception {
		RadioActivity radio = playFirstRockStation();
		AudioManager audio = app.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		radio.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		assertEquals(View.VISIBLE, radio.topControlBar.getVisibility());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		radio.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("06", ((TextView) radio.findViewById(R.id.topbar_volumetext)).getText().toString());
	}
}
