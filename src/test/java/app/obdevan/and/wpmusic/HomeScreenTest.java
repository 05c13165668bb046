/*
 * Robolectric tests of the MainHome panorama, its top playback bar, the top menu of media screens
 * and the mini launcher. setUp mounts storage, installs the library and registers a created
 * PlaybackService as the target of bindService, so the screens and the test share one service.
 * Helpers settle the main looper, register track durations with ShadowMediaPlayer so an album can
 * play, and play an album until its artist is saved to preferences.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import app.obdevan.customview.PlayPauseButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	private Application app;
	private PlaybackService service;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaLibrary.install();
		service = Robolectric.buildService(PlaybackService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
				service.onBind(new Intent(app, PlaybackService.class)));
	}

	/**
	 * Ten rounds of a 50 ms sleep followed by a main-looper idle, about half a second in total, so
	 * background work can post back and be delivered.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** PlayPauseButton draws the play triangle while its "playing" flag is set. */
	static boolean triangle(PlayPauseButton b) {
		// Reads the private flag by reflection.
		return ReflectionHelpers.getField(b, "playing");
	}

	private MainHome home() throws Exception {
		MainHome home = Robolectric.buildActivity(MainHome.class).setup().get();
		settle();
		return home;
	}

	private long[] registerAlbum(String album) {
		Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				"album = ?", new String[] { album }, "track");
		long[] ids = new long[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			ids[i] = c.getLong(0);
			// The shadow player needs media info registered for each data source before it can
			// prepare it; each track gets 200000 ms.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + ids[i]),
					new ShadowMediaPlayer.MediaInfo(200000, 0));
		}
		c.close();
		return ids;
	}

	private void playAlbum(String album) throws Exception {
		service.playQueue(registerAlbum(album), 0);
		service.play();
		// Polls up to 100 settle rounds (about 50 s) until LASTARTIST is saved, because the
		// history panel reads it.
		for (int i = 0; i < 100 && !PreferenceManager.getDefaultSharedPreferences(app).contains("LASTARTIST"); i++)
			settle();
	}

	@Test
	public void panoramaWithoutHistoryShowsLibraryAndNewAlbumsBehindTheLicenceDialog() throws Exception {
		MainHome home = home();
		// With no history, trackInfoSwitcher stays null and the history title offers to open the
		// library.
		assertNull(home.trackInfoSwitcher);
		assertEquals(app.getString(R.string.open_library), home.historyTrackName.getText().toString());
		// Five new albums are listed, and each item's toString is the album name, a dash, then the
		// artist.
		assertEquals(5, home.newList.getAdapter().getCount());
		assertEquals("City Sessions - Maya Quinn", home.newList.getAdapter().getItem(0).toString());
		// The licence dialog must be showing and not cancelable.
		Dialog licence = ShadowDialog.getLatestDialog();
		assertTrue(licence.isShowing());
		assertFalse(shadowOf(licence).isCancelable());
	}

	@Test
	public void panoramaWithHistoryShowsLastArtistAndArtOfTheLastPlays() throws Exception {
		playAlbum("Quiet Rooms");
		MainHome home = home();
		assertNotNull(home.trackInfoSwitcher);
		assertEquals("MAYA QUINN", home.historyTrackName.getText().toString());
		assertEquals("Quiet Rooms - Maya Quinn", home.historyList.getAdapter().getItem(0).toString());
		// The picture switcher is tagged with the id of the album it shows; the query below
		// confirms that id is the album just played.
		assertEquals(home.albumIds[0], ((Number) home.pictureSwitcher.getTag()).intValue());
		Cursor c = app.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { "album" },
				"_id = ?", new String[] { String.valueOf(home.albumIds[0]) }, null);
		assertTrue(c.moveToFirst());
		assertEquals("Quiet Rooms", c.getString(0));
		c.close();
		// Tapping a history row opens AlbumSelected with the album's id and name as extras.
		home.historyList.getAdapter().getView(0, null, home.historyList).performClick();
		Intent album = shadowOf(home).getNextStartedActivity();
		assertEquals(AlbumSelected.class.getName(), album.getComponent().getClassName());
		assertEquals(home.albumIds[0], album.getIntExtra("id", -1));
		assertEquals("Quiet Rooms", album.getStringExtra("album"));
		home.newList.getAdapter().getView(0, null, home.newList).performClick();
		assertEquals("City Sessions", shadowOf(home).getNextStartedActivity().getStringExtra("album"));
		// With play_home_albums on, tapping a new album plays it in place and starts no activity;
		// its tracks are registered first so the player can prepare them.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("play_home_albums", true).commit();
		registerAlbum("City Sessions");
		home.newList.getAdapter().getView(0, null, home.newList).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("City Sessions", service.getAlbum());
	}

	@Test
	public void eachChoiceOpensItsScreen() throws Exception {
		MainHome home = home();
		// Parallel arrays pair each choice view with the activity its click must start, checked in
		// order.
		View[] choices = { home.musicChoice, home.videosChoice, home.radioChoice, home.chartsChoice, home.podcastsChoice,
				home.settingsChoice, home.findViewById(R.id.searchbutton) };
		Class<?>[] screens = { Main.class, VideoBrowser.class, RadioBrowser.class, MoreActivity.class, PodastsList.class,
				SettingsActivity.class, SearchActivity.class };
		assertEquals("search", ((android.widget.TextView) choices[6]).getText().toString());
		for (int i = 0; i < choices.length; i++) {
			choices[i].performClick();
			assertEquals(screens[i].getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void volumeKeysSlideTheBarInThenChangeTheVolume() throws Exception {
		MainHome home = home();
		AudioManager audio = app.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// The first volume key only slides the top bar in and leaves the volume at 5; the second
		// raises it to 6, shown with two digits as 06.
		home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(View.VISIBLE, home.topControlBar.getVisibility());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("06", ((android.widget.TextView) home.findViewById(R.id.topbar_volumetext)).getText().toString());
	}

	@Test
	public void topBarShowsThePlayingSongAndItsButtonsReachTheService() throws Exception {
		MainHome home = home();
		// The album is played after home is built, to check that the top bar updates while it is
		// open.
		playAlbum("Tidal Songs");
		assertEquals("The Harbor Lights - Morning Light", home.topTrackTitle.getText().toString());
		// While music plays, both buttons have the flag clear; after the pause below, both have it
		// set.
		assertFalse(triangle(home.playPauseButton));
		MediaActivity screen = Robolectric.buildActivity(RecentlyAddedSongs.class).setup().get();
		settle();
		assertFalse(triangle(screen.playPauseButton));
		home.skipForwardButton.performClick();
		Intent next = shadowOf(home).getNextStartedService();
		// The click can start services with a null action first; the loop skips them to the intent
		// carrying the command, which is fed to onStartCommand by hand because Robolectric only
		// records started services.
		while (next.getAction() == null)
			next = shadowOf(home).getNextStartedService();
		service.onStartCommand(next, 0, 1);
		assertEquals("Salt and Stone", service.getTitle().toString());
		settle();
		screen.playPauseButton.performClick();
		service.onStartCommand(shadowOf(screen).getNextStartedService(), 0, 2);
		assertFalse(service.isPlayingNow());
		// Idling two seconds of main-looper time lets both screens' buttons pick up the paused
		// state.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertTrue(triangle(home.playPauseButton));
		assertTrue(triangle(screen.playPauseButton));
	}

	@Test
	public void mediaEjectClosesTheApp() throws Exception {
		MainHome home = home();
		// A media-eject broadcast must finish the home screen.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
		settle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void topMenuOfAMediaScreenNavigates() throws Exception {
		Activity screen = Robolectric.buildActivity(RecentlyAddedSongs.class).setup().get();
		View menu = screen.findViewById(R.id.menu);
		int[] labels = { R.id.TextView_home_choose, R.id.TextView_music_choose, R.id.TextView_podcasts_choose, R.id.TextView_plus };
		Class<?>[] screens = { MainHome.class, AlbumBrowser.class, PodastsList.class, SettingsActivity.class };
		for (int i = 0; i < labels.length; i++) {
			// The menu hides after each navigation, so homejumper is clicked to reopen it when
			// needed; after the last navigation it is left invisible.
			if (menu.getVisibility() != View.VISIBLE)
				screen.findViewById(R.id.homejumper).performClick();
			assertEquals(View.VISIBLE, menu.getVisibility());
			menu.findViewById(labels[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(View.INVISIBLE, menu.getVisibility());
	}

	@Test
	public void miniLauncherOpensScreensAndClosesOnKeys() {
		MiniLauncher launcher = Robolectric.buildActivity(MiniLauncher.class).setup().get();
		String[][] choices = { { "TextView_music_choose", "Main" }, { "TextView_videos_choose", "VideoBrowser" },
				{ "TextView_music_radio", "RadioBrowser" }, { "TextView_podcasts_choose", "PodastsList" },
				{ "TextView_plus", "SettingsActivity" }, { "TextView_home_choose", "MainHome" } };
		for (String[] c : choices) {
			// Ids are resolved by name at runtime, so each pair can name the view and the expected
			// class as strings.
			int id = launcher.getResources().getIdentifier(c[0], "id", launcher.getPackageName());
			launcher.findViewById(id).performClick();
			Intent next = shadowOf(launcher).getNextStartedActivity();
			assertEquals("app.obdevan.and.wpmusic." + c[1], next.getComponent().getClassName());
		}
		// A volume key must finish the launcher.
		launcher.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(launcher.isFinishing());
	}
}
