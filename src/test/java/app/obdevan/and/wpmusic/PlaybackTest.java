/*
 * Drives PlaybackService under Robolectric against the library that MediaLibrary.install() sets
 * up, covering queue playback, pause, skip, seek, shuffle and repeat, restoring the queue after a
 * restart, play history, the notification and home-screen widgets, headset and media-button
 * broadcasts, the binder handed to other apps, and scrobbling. Each test gets a fresh service
 * through bind(), whose controller tearDown destroys. Most tests start from playing(), which
 * queues the three "Tidal Songs" tracks and plays the first. Work the service posts is settled by
 * idling the main looper, with sleeps where results land later, before anything is asserted.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.umass.lastfm.Authenticator;
import de.umass.lastfm.Caller;
import de.umass.lastfm.Session;
import de.umass.util.StringUtilities;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import webstandin.LastFm;
import webstandin.WebStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlaybackTest {
	private Application app;
	/**
	 * Holds the album's track ids in track order; it has exactly three slots, so the album query
	 * must return no more than three rows or the loop in setUp overruns the array.
	 */
	private long[] ids;
	/**
	 * Set by bind(). tearDown destroys whatever it holds, so every test has to bind a service,
	 * directly or through playing(), before it ends.
	 */
	private ServiceController<PlaybackService> controller;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		MediaLibrary.install();
		ids = new long[3];
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"},
				"album = ?", new String[] {"Tidal Songs"}, "track")) {
			for (int i = 0; c.moveToNext(); i++) {
				ids[i] = c.getLong(0);
				// Gives the shadow MediaPlayer a 200000 ms (200 s) duration and no preparation
				// delay for each track's content URI, so the player can prepare it. The 201-second
				// idles later rely on this length to run just past the end of the first track.
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + ids[i]),
						new ShadowMediaPlayer.MediaInfo(200000, 0));
			}
		}
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	private PlaybackService bind() {
		controller = Robolectric.buildService(PlaybackService.class).create();
		// The binder returned by onBind is cast to ServiceBinder to reach the service object
		// itself rather than going through IPC.
		return ((ServiceBinder) controller.get().onBind(new Intent(app, PlaybackService.class))).getService();
	}

	private PlaybackService playing() {
		PlaybackService s = bind();
		s.playQueue(ids, 0);
		s.play();
		// Runs the work that play() posts to the main looper, so the service is actually playing
		// when the helper returns.
		ShadowLooper.idleMainLooper();
		return s;
	}

	@Test
	public void playsTheListFromTheLibrary() {
		PlaybackService s = playing();
		assertTrue(s.isPlayingNow());
		assertEquals("Morning Light", s.getTitle().toString());
		assertEquals(3, s.getQueueCopy().length);
	}

	@Test
	public void pauseAndResume() {
		PlaybackService s = playing();
		s.pause();
		assertFalse(s.isPlayingNow());
		s.play();
		assertTrue(s.isPlayingNow());
	}

	@Test
	public void nextAndPrevious() {
		PlaybackService s = playing();
		// The skip actions arrive as start commands with rising start ids, which is the route an
		// intent from outside the service takes. Next moves from track 1 to 2, and previous
		// returns to 1 while playback continues.
		s.onStartCommand(new Intent("app.obdevan.and.wpmusic.next"), 0, 1);
		assertEquals("Salt and Stone", s.getTitle().toString());
		s.onStartCommand(new Intent("app.obdevan.and.wpmusic.previous"), 0, 2);
		assertEquals("Morning Light", s.getTitle().toString());
		assertTrue(s.isPlayingNow());
	}

	@Test
	public void seek() {
		PlaybackService s = playing();
		s.seekTo(42000);
		ShadowLooper.idleMainLooper();
		assertEquals(42000, s.getPosition());
	}

	@Test
	public void shuffleVisitsEachTrackOnceAndRepeatCycles() {
		// Two advances after the starting track cover a three-track queue, so a set of size 3
		// proves that shuffle repeated no track in that pass.
		PlaybackService s = playing();
		s.toggleShuffle();
		assertEquals(1, s.getShuffleMode());
		Set<Long> played = new HashSet<>();
		played.add(s.getCurrentTrackId());
		s.advance(false, false);
		played.add(s.getCurrentTrackId());
		s.advance(false, false);
		played.add(s.getCurrentTrackId());
		assertEquals(3, played.size());
		// Cycling repeat twice goes to mode 2 and then mode 1, and shuffle reads 0 afterwards, so
		// in this state the second cycle also turned shuffle off.
		s.cycleRepeat();
		assertEquals(2, s.getRepeatMode());
		s.cycleRepeat();
		assertEquals(1, s.getRepeatMode());
		assertEquals(0, s.getShuffleMode());
		s.playAt(0);
		// Idling 201 s passes the 200-second end of the first track; with repeat mode 1 the same
		// title is still loaded and playing.
		ShadowLooper.idleMainLooper(201, TimeUnit.SECONDS);
		assertEquals("Morning Light", s.getTitle().toString());
		assertTrue(s.isPlayingNow());
	}

	@Test
	public void queueSurvivesRestart() {
		PlaybackService s = playing();
		s.playAt(2);
		// The first service must be destroyed before binding again so the queue is restored from
		// what it left behind. bind() then replaces controller, so tearDown destroys only the
		// second instance.
		controller.destroy();
		PlaybackService again = bind();
		assertEquals(3, again.getQueueCopy().length);
		assertEquals(2, again.getQueuePosition());
		assertEquals("Lantern", again.getTitle().toString());
	}

	@Test
	public void playIsWrittenToHistory() throws Exception {
		PlaybackService s = playing();
		Cursor c = null;
		// The history row is not yet there when play returns, so this polls up to 100 times at 20
		// ms intervals, about 2 s, idling the looper on each pass. The cursor that finds the row
		// stays open until after the assertion.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			c = DatabaseHelper.rawQuery("SELECT PlayCount FROM PLAYBACK_HISTORY WHERE Track_ID = ?",
					new String[] {String.valueOf(ids[0])});
			if (c.moveToFirst()) {
				break;
			}
			c.close();
		}
		assertEquals(1, c.getInt(0));
		c.close();
	}

	@Test
	@Config(qualifiers = "hdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void notificationAndWidgetsShowTheSongAndTheirButtonsReachTheService() {
		PlaybackService s = playing();
		assertEquals("Morning Light", shadowOf(s).getLastForegroundNotification().extras.getString("android.title"));
		View big = shadowOf(s).getLastForegroundNotification().bigContentView.apply(app, null);
		assertEquals("THE HARBOR LIGHTS", ((TextView) big.findViewById(R.id.artist)).getText().toString());
		// The expanded notification is laid out at 540 px wide at hdpi. This lets each button's
		// label be measured against its text width minus padding, after any transformation such as
		// capitalisation is applied to the text shown.
		big.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		big.layout(0, 0, 540, big.getMeasuredHeight());
		int[] controls = { R.id.prev, R.id.play, R.id.next, R.id.love, R.id.quit };
		String[] words = { "Prev", "Play/Pause", "Next", "Love", "Quit" };
		for (int i = 0; i < controls.length; i++) {
			View control = big.findViewById(controls[i]);
			// When the control is not a TextView, the search for the labelled text starts from its
			// parent instead, passing the word expected on that button.
			TextView word = (TextView) RadioTest.button(control instanceof TextView ? control : (View) control.getParent(), words[i]);
			CharSequence shown = word.getTransformationMethod() == null ? word.getText() : word.getTransformationMethod().getTransformation(word.getText(), word);
			assertTrue(words[i], word.getPaint().measureText(shown.toString()) <= word.getWidth() - word.getTotalPaddingLeft() - word.getTotalPaddingRight());
		}
		big.findViewById(R.id.next).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Salt and Stone", s.getTitle().toString());
		// The widgets are created after the skip, and the idle that follows lets each one pick up
		// the second track's title.
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		View small = widgets.getViewFor(widgets.createWidget(Widget4b1.class, R.layout.widget41));
		View large = widgets.getViewFor(widgets.createWidget(Widget2b2.class, R.layout.widget22));
		int ext = widgets.createWidget(Widget44ext.class, R.layout.widget44ext);
		ShadowLooper.idleMainLooper();
		assertEquals("Salt and Stone", ((TextView) small.findViewById(R.id.track)).getText().toString());
		assertEquals("Salt and Stone", ((TextView) large.findViewById(R.id.widget_track_large22)).getText().toString());
		// The extended 4x4 widget stacks the song over its buttons, in its own layout.
		android.widget.LinearLayout square = (android.widget.LinearLayout) widgets.getViewFor(ext);
		assertEquals(android.widget.LinearLayout.VERTICAL, square.getOrientation());
		assertEquals("Salt and Stone", ((TextView) square.findViewById(R.id.track)).getText().toString());
		// Pressing play on the 4x1 widget must reach the running service and pause it.
		small.findViewById(R.id.play).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(s.isPlayingNow());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void widgetShowsTheAlbumArtAgainWhenTheAlbumPlaysAfterTheEmptyPlaylistMosaic() throws Exception {
		// Two cover images go into per-album folders under the mounted external storage: green for
		// the playing album and red for the other. The library is installed again so it sees them.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File music = new File(Environment.getExternalStorageDirectory(), "Music/The Harbor Lights");
		new File(music, "Winter Maps").mkdirs();
		new File(music, "Tidal Songs").mkdirs();
		ArtAndImagesTest.writePng(ArtAndImagesTest.solid(64, 64, Color.GREEN), new File(music, "Tidal Songs/cover.png"));
		ArtAndImagesTest.writePng(ArtAndImagesTest.solid(64, 64, Color.RED), new File(music, "Winter Maps/cover.png"));
		MediaLibrary.install();
		PlaybackService s = playing();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int widget = widgets.createWidget(Widget2b2.class, R.layout.widget22);
		ShadowLooper.idleMainLooper();
		// Emptying the queue makes the widget show the empty-playlist mosaic. Enqueueing one track
		// of the green album afterwards, followed by a forced widget update, must bring that
		// album's art back.
		for (long id : ids)
			s.removeTrack(id);
		s.enqueue(new long[] {ids[1]}, 1);
		new Widget2b2().onUpdate(app, AppWidgetManager.getInstance(app), new int[] {widget});
		ShadowLooper.idleMainLooper();
		Bitmap shown = ((BitmapDrawable) ((ImageView) widgets.getViewFor(widget).findViewById(R.id.widget_image_large22)).getDrawable()).getBitmap();
		// The image is treated as a 4-by-4 grid of tiles. For a 128-px-wide bitmap, tile is 32,
		// and the pixels at (16,16) and (48,16) are the centres of the first two tiles, which must
		// both be green.
		int tile = shown.getWidth() / 4;
		assertEquals(Color.GREEN, shown.getPixel(tile / 2, tile / 2));
		assertEquals(Color.GREEN, shown.getPixel(tile * 3 / 2, tile / 2));
	}

	@Test
	public void playNextWithTwoTracksPutsThemAfterTheCurrentSongAndKeepsTheRestOfTheQueue() {
		PlaybackService s = playing();
		// With the queue at [t0,t1,t2] and position 0, this enqueue call places t2 and t1 right
		// after the current song and keeps the rest, giving [t0,t2,t1,t1,t2].
		s.enqueue(new long[] {ids[2], ids[1]}, 2);
		assertArrayEquals(new long[] {ids[0], ids[2], ids[1], ids[1], ids[2]}, s.getQueueCopy());
	}

	@Test
	public void removingEveryTrackFromTheQueueLeavesThePlayerNotReady() {
		PlaybackService s = playing();
		for (long id : ids)
			s.removeTrack(id);
		assertFalse(PlaybackService.isReady());
	}

	@Test
	public void headsetUnplugPausesAndMediaButtonSkips() {
		PlaybackService s = playing();
		// A headset-plug broadcast with state 0 is an unplug, which must pause playback.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		ShadowLooper.idleMainLooper();
		assertFalse(s.isPlayingNow());
		new MediaButtonIntentReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
		ShadowLooper.idleMainLooper();
		assertEquals("Salt and Stone", s.getTitle().toString());
	}

	@Test
	public void screenOnOpensTheLockScreen() {
		playing();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		// A screen-on broadcast while music plays must start LockScreen, which is checked as the
		// next activity launched from the application.
		assertEquals(LockScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exposedServiceServesOtherAppsThroughTheBinder() throws Exception {
		PlaybackService s = playing();
		// ExposedService binds to PlaybackService when it is created, so that bind is routed to
		// this already-playing service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
				s.onBind(new Intent(app, PlaybackService.class)));
		IBinder exposed = Robolectric.buildService(ExposedService.class).create().get().onBind(null);
		ShadowLooper.idleMainLooper();
		// As asserted here, transaction 7 returns the current title and transaction 6 moves to the
		// next track.
		assertEquals("Morning Light", call(exposed, 7).readString());
		call(exposed, 6);
		assertEquals("Salt and Stone", call(exposed, 7).readString());
	}

	private static Parcel call(IBinder binder, int code) throws Exception {
		Parcel data = Parcel.obtain(), reply = Parcel.obtain();
		// The interface token has to match the descriptor the binder checks. readException
		// rethrows any remote failure before the reply is read.
		data.writeInterfaceToken("app.obdevan.and.wpmusic.IMediaPlaybackService");
		binder.transact(code, data, reply, 0);
		reply.setDataPosition(0);
		reply.readException();
		return reply;
	}

	@Test
	public void scrobblesNowPlayingAndCompletedPlaysWhenSignedIn() throws Exception {
		WebStandIn.start();
		try {
			// The Last.fm caller's cache is cleared so the session request goes out instead of
			// being answered from earlier results.
			Caller.getInstance().setCache(null);
			Session session = Authenticator.getMobileSession("bob", StringUtilities.md5("builder"),
					"YOUR_LASTFM_API_KEY", "YOUR_LASTFM_API_SECRET");
			// commit() writes the session key and both scrobbling toggles synchronously, before
			// the service reads them.
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("session_key", session.getKey())
					.putBoolean("nowplaying_check", true).putBoolean("scrobble_check", true).commit();
			ScrobblingService scrobbler = Robolectric.buildService(ScrobblingService.class).create().get();
			// Binds to ScrobblingService are routed to this instance, so the playback service's
			// reports reach it.
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScrobblingService.class),
					scrobbler.onBind(null));
			playing();
			// Idling 201 s plays the first 200-second track to its end and starts the second. This
			// should give now-playing for track 1, a scrobble for it, then now-playing for track
			// 2.
			ShadowLooper.idleMainLooper(201, TimeUnit.SECONDS);
			List<String> expected = List.of("nowplaying\tThe Harbor Lights\tMorning Light",
					"scrobble\tThe Harbor Lights\tMorning Light", "nowplaying\tThe Harbor Lights\tSalt and Stone");
			// The reports arrive later, so this polls for up to about 5 s until the last expected
			// entry appears in bob's activity.
			for (int i = 0; i < 100 && !String.valueOf(LastFm.ACTIVITY.get("bob")).contains(expected.get(2)); i++) {
				Thread.sleep(50);
			}
			assertTrue(LastFm.ACTIVITY.get("bob").containsAll(expected));
		} finally {
			WebStandIn.stop();
		}
	}
}
