/*
 * Robolectric tests on SDK 35 for the now-playing screen and its queue, lyrics lookup and manager,
 * the artist and album image galleries, album art and tag writing, equalizer presets, song
 * properties and the lock screen. setUp installs the library and starts WebStandIn. It reads the
 * album's three tracks in track order into ids and paths and gives each a 200-second media entry.
 * It then binds a created PlaybackService and starts playing the queue from the first track.
 * tearDown destroys the service and stops WebStandIn. Results that arrive from background work are
 * awaited with waitFor, which idles the main looper between short sleeps.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.obdevan.customview.ZCheckBox;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import webstandin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NowPlayingTest {
	private Application app;
	/**
	 * Sized for the album's three tracks in track order: the tests show index 0 as Morning Light,
	 * 1 as Salt and Stone and 2 as Lantern. A fourth row would overflow these arrays.
	 */
	private final long[] ids = new long[3];
	private final String[] paths = new String[3];
	private ServiceController<PlaybackService> controller;
	private PlaybackService service;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		MediaLibrary.install();
		WebStandIn.start();
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"_id", "_data"},
				"album = ?", new String[] {"Tidal Songs"}, "track")) {
			for (int i = 0; c.moveToNext(); i++) {
				ids[i] = c.getLong(0);
				paths[i] = c.getString(1);
				// Each track's content URI gets a 200000 ms entry, so the shadow player can
				// prepare and play it.
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + ids[i]),
						new ShadowMediaPlayer.MediaInfo(200000, 0));
			}
		}
		controller = Robolectric.buildService(PlaybackService.class).create();
		// Any activity that binds PlaybackService receives this same service's binder, so clicks
		// in the UI reach the service the tests inspect.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
				controller.get().onBind(new Intent(app, PlaybackService.class)));
		service = controller.get();
		service.playQueue(ids, 0);
		service.play();
		ShadowLooper.idleMainLooper();
	}

	@After
	public void tearDown() {
		controller.destroy();
		WebStandIn.stop();
	}

	/**
	 * Polls up to 200 times, 25 ms apart, and idles the main looper each time so posted results
	 * are handled. After about five seconds the final assert fails the test if the condition still
	 * does not hold.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void nowPlayingShowsTheSongAndItsControlsReachTheService() {
		PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("Morning Light", text(a, R.id.TextView_songname));
		assertEquals("The Harbor Lights", text(a, R.id.TextView_artistname));
		assertEquals("Tidal Songs", text(a, R.id.TextView_albumname));
		assertEquals(service.getAlbumId(), a.findViewById(R.id.albumart).getTag());
		// Advancing the looper by 30 seconds moves the position text to 0:30 and the seek bar,
		// which counts milliseconds, to 30000.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals("0:30", text(a, R.id.Text_currentpos));
		assertEquals(30, ((SeekBar) a.findViewById(R.id.seek1)).getProgress() / 1000);
		int[] controls = { R.id.shufflebar, R.id.prev, R.id.play, R.id.next, R.id.repeat, R.id.love };
		String[] words = { "Shuffle", "Prev", "Play/Pause", "Next", "Repeat", "Love" };
		// Each control's parent must hold a button labelled with the matching word.
		for (int i = 0; i < controls.length; i++)
			assertNotNull(words[i], RadioTest.button((View) a.findViewById(controls[i]).getParent(), words[i]));
		assertEquals(1, ((TextView) a.findViewById(R.id.lyrics)).getLineCount());
		// Play toggles the service: the first click pauses it and the second resumes it.
		a.findViewById(R.id.play).performClick();
		assertFalse(service.isPlayingNow());
		a.findViewById(R.id.play).performClick();
		assertTrue(service.isPlayingNow());
		a.findViewById(R.id.next).performClick();
		assertEquals("Salt and Stone", text(a, R.id.TextView_songname));
		a.findViewById(R.id.prev).performClick();
		assertEquals("Morning Light", text(a, R.id.TextView_songname));
		int shuffle = service.getShuffleMode(), repeat = service.getRepeatMode();
		a.findViewById(R.id.shufflebar).performClick();
		a.findViewById(R.id.repeat).performClick();
		a.findViewById(R.id.love).performClick();
		assertNotEquals(shuffle, service.getShuffleMode());
		assertNotEquals(repeat, service.getRepeatMode());
		assertTrue(service.isLoved());
		// Calling the seek bar callback with fromUser true at 42000 ms moves the service position
		// once the looper runs.
		a.onProgressChanged((SeekBar) a.findViewById(R.id.seek1), 42000, true);
		ShadowLooper.idleMainLooper();
		assertEquals(42000, service.getPosition());
	}

	@Test
	public void theQueueShowsAndASongInItPlays() {
		PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView queue = a.findViewById(R.id.ListView01);
		assertEquals(3, queue.getAdapter().getCount());
		assertEquals("Lantern", queue.getAdapter().getItem(2));
		queue.performItemClick(null, 2, 2);
		ShadowLooper.idleMainLooper();
		assertEquals("Lantern", text(a, R.id.TextView_songname));
	}

	@Test
	public void lyricsAreFoundForASongAndNoneForAnUnknownOne() throws Exception {
		PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		// The first lookup gets lyrics from the server and stores them in a file named
		// artist####title.zpl; the second song has none and shows the not-found text.
		a.loadLyrics("Radiohead", "Karma Police");
		waitFor(() -> text(a, R.id.texte).startsWith("The kettle hums a quiet tune\nGrey rain taps the window pane"));
		assertTrue(new File(LyricsGetter.lyricsDir(), "Radiohead####Karma Police.zpl").isFile());
		a.loadLyrics("The Harbor Lights", "Lantern");
		waitFor(() -> text(a, R.id.texte).equals("No lyrics found."));
	}

	@Test
	public void settingsKeepTheScreenOnAndLookUpEachNewSongsLyrics() throws Exception {
		// Both preferences are set before the activity is built. The window then carries
		// FLAG_KEEP_SCREEN_ON and every song's lyrics are looked up; skipping to the next song
		// blanks the text until its lookup ends.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("screenon_check", true)
				.putBoolean("download_lyrics", true).commit();
		PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		waitFor(() -> text(a, R.id.texte).equals("No lyrics found."));
		a.findViewById(R.id.next).performClick();
		assertEquals("", text(a, R.id.texte));
		waitFor(() -> text(a, R.id.texte).equals("No lyrics found."));
	}

	@Test
	public void artistImagesLoadFromLastfm() throws Exception {
		ArtistImageGallery g = Robolectric.buildActivity(ArtistImageGallery.class,
				new Intent().putExtra("artist", "radiohed")).setup().get();
		GridView grid = g.findViewById(R.id.gallery_grid);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("Radiohead", g.artist);
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent picked = shadowOf(g).getResultIntent();
		assertEquals("http://userserve-ak.last.fm/serve/original/Radiohead-1.png", picked.getStringExtra("ahrefurl"));
		PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		a.findViewById(R.id.TextView_artistname).performClick();
		// Tapping the artist name on the player starts the gallery for a result. Handing back the
		// picked intent with result code 1 makes the player save that image, which shows as a
		// non-empty art file for the artist.
		ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
		assertTrue(open.requestCode >= 0);
		shadowOf(a).receiveResult(open.intent, 1, picked);
		waitFor(() -> new ArtFileLocator(true).getFile("Radiohead").length() > 0);
	}

	@Test
	public void albumArtIsFoundChosenFromTheGalleryAndWritten() throws Exception {
		AlbumImageGallery g = Robolectric.buildActivity(AlbumImageGallery.class,
				new Intent().putExtra("artist", "Radiohead").putExtra("album", "OK Computer")).setup().get();
		// Waits only for the second image source before picking the first tile, whose URL must
		// come from the app's cover path.
		waitFor(() -> g.sourcesLoaded[1]);
		GridView grid = g.findViewById(R.id.gallery_grid);
		grid.performItemClick(null, 0, 0);
		String chosen = shadowOf(g).getResultIntent().getStringExtra("fileurl");
		assertTrue(chosen, chosen.startsWith("http://app.example/zplayer/img/cover-"));

		// Turns every track file into a real MP3, so artwork can be written to all three.
		for (String p : paths)
			mp3(new File(p));
		int albumId = service.getAlbumId();
		AlbumArtEdiTOR e = Robolectric.buildActivity(AlbumArtEdiTOR.class, new Intent().putExtra("album_id", albumId)).setup().get();
		e.findViewById(R.id.searchbutton).performClick();
		Intent search = shadowOf(e).getNextStartedActivity();
		assertEquals("Tidal Songs", search.getStringExtra("album"));
		// The chosen URL becomes the editor's input; writing then reports three files and puts one
		// artwork in the third track's tag.
		shadowOf(e).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("fileurl", chosen));
		assertEquals(chosen, e.inputText);
		e.findViewById(R.id.art_write).performClick();
		waitFor(() -> text(e, R.id.loadtext).equals("Art written to 3 files"));
		assertEquals(1, AudioFileIO.read(new File(paths[2])).getTag().getArtworkList().size());
		assertTrue(new ArtFileLocator(true).getFile(String.valueOf(albumId)).length() > 0);
	}

	@Test
	public void equalizerMovesABandSavesAndAppliesAPresetAndTogglesEffects() {
		// Sets a band level range and zeroes all five bands, so the touch below lands on a known
		// value; bass boost and virtualizer strengths are set before the screen opens.
		service.equalizer.setParameter(new int[] { 1 }, new short[] { -1500, 1500 });
		for (short band = 0; band < 5; band++)
			service.equalizer.setBandLevel(band, (short) 0);
		service.getBassBoost().setStrength((short) 500);
		service.getVirtualizer().setStrength((short) 500);
		EqPresetManager eq = Robolectric.buildActivity(EqPresetManager.class).setup().get();
		ShadowLooper.idleMainLooper();
		ViewGroup bands = eq.eqHolder.findViewById(R.id.equalizer_anchor);
		assertEquals(5, bands.getChildCount());
		((ViewGroup) bands.getChildAt(1)).getChildAt(0).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(1500, service.equalizer.getBandLevel((short) 1));
		ListView presets = eq.findViewById(R.id.lay1);
		// Preset row 0 opens a menu whose Save entry asks for a name; the saved preset then
		// appears as row 1.
		presets.performItemClick(null, 0, 0);
		RadioTest.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.save)).performClick();
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		SettingsTest.find(name.getWindow().getDecorView(), EditText.class, null).setText("Loud mids");
		name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Loud mids", presets.getAdapter().getItem(1));
		// Zeroing band 1 and then applying the saved preset brings it back to 1500.
		service.equalizer.setBandLevel((short) 1, (short) 0);
		presets.performItemClick(null, 1, 1);
		assertEquals(1500, service.equalizer.getBandLevel((short) 1));
		((ZCheckBox) eq.findViewById(R.id.bassboost_check)).setChecked(true);
		eq.virtualizerCheck.setChecked(true);
		assertTrue(service.getBassBoost().getEnabled());
		assertTrue(service.getVirtualizer().getEnabled());
	}

	@Test
	public void lyricsManagerListsSavedLyrics() throws Exception {
		File saved = new File(LyricsGetter.lyricsDir(), "Radiohead####Karma Police.zpl");
		saved.getParentFile().mkdirs();
		Files.writeString(saved.toPath(), "The kettle hums a quiet tune");
		MeWantLyrics m = Robolectric.buildActivity(MeWantLyrics.class).setup().get();
		ListView list = m.findViewById(R.id.ListView01);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		// Rows read title - artist, the reverse of the filename's artist####title order.
		assertEquals("Karma Police - Radiohead", ((TextView) row).getText().toString());
		list.performItemClick(row, 0, 0);
		assertNotNull(SettingsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "a quiet tune"));
	}

	@Test
	public void songPropertiesShowAndTagsAreWrittenToTheFileAndLibrary() throws Exception {
		// Writes a real MP3 with a title tag, so the properties dialog has a TITLE line to show.
		mp3(new File(paths[2]));
		AudioFile file = AudioFileIO.read(new File(paths[2]));
		file.getTagOrCreateAndSetDefault().setField(FieldKey.TITLE, "Lantern");
		file.commit();
		View title = lanternRow();
		title.performLongClick();
		// Menu item 7 opens the song properties dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
		View properties = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(SettingsTest.find(properties, TextView.class, "TITLE: Lantern"));
		RadioTest.button(properties, app.getString(R.string.close)).performClick();
		editTitle(title);
		// The edit is awaited in two steps: first the title in the file's tag, then the title in
		// the library row.
		waitFor(() -> {
			try {
				return "Lamplight".equals(AudioFileIO.read(new File(paths[2])).getTag().getFirst(FieldKey.TITLE));
			} catch (Exception e) {
				return false;
			}
		});
		waitFor(() -> "Lamplight".equals(storeTitle(ids[2])));
		assertEquals("Lamplight", storeTitle(ids[2]));
	}

	@Test
	public void editingTheTitleOfASongWithoutTagsWritesItToTheFileAndLibrary() throws Exception {
		// The file has no tag at all here, yet the edit still writes the title into both the file
		// and the library.
		mp3(new File(paths[2]));
		editTitle(lanternRow());
		waitFor(() -> "Lamplight".equals(storeTitle(ids[2])));
		assertEquals("Lamplight", AudioFileIO.read(new File(paths[2])).getTag().getFirst(FieldKey.TITLE));
	}

	@Test
	public void editingASongWhoseFileIsGoneSaysSoAndLeavesTheLibraryRow() throws Exception {
		// With the file deleted, the error toast must appear and the library row keeps the old
		// title.
		new File(paths[2]).delete();
		editTitle(lanternRow());
		String error = app.getString(R.string.error_file);
		waitFor(() -> ShadowToast.getLatestToast() != null && error.equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
		assertEquals("Lantern", storeTitle(ids[2]));
	}

	/** The title view of the library's "Lantern" row on the album browser. */
	private View lanternRow() {
		AlbumBrowser b = Robolectric.buildActivity(AlbumBrowser.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView songs = b.findViewById(R.id.lay2);
		int row = 0;
		// No bound on the scan: the Lantern row must be listed, or getItem runs past the end.
		while (!"Lantern".equals(((Cursor) songs.getAdapter().getItem(row)).getString(0)))
			row++;
		return songs.getAdapter().getView(row, null, songs).findViewById(R.id.TextView_rowtracks);
	}

	/** Renames the song through its menu's edit entry. */
	private void editTitle(View title) {
		title.performLongClick();
		// Menu item 6 opens the edit dialog, whose edit_album field holds the song title here.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.edit_album)).setText("Lamplight");
		RadioTest.button(edit.getWindow().getDecorView(), app.getString(R.string.OK)).performClick();
	}

	private String storeTitle(long id) {
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"title"},
				"_id = " + id, null, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	@Test
	public void lockScreenShowsAndControlsPlaybackAndClosesWhenNothingPlays() {
		LockScreen lock = Robolectric.buildActivity(LockScreen.class).setup().get();
		ShadowLooper.idleMainLooper();
		// Skip forward changes the service's title, and the lock screen shows the new title with
		// the artist in its trackprog field.
		lock.findViewById(R.id.topbar_skipf).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Salt and Stone", service.getTitle().toString());
		assertEquals("Salt and Stone", text(lock, R.id.topbar_tracktitle));
		assertEquals("The Harbor Lights", text(lock, R.id.topbar_trackprog));
		lock.findViewById(R.id.topbar_skipb).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Morning Light", text(lock, R.id.topbar_tracktitle));
		// After pausing, a new lock screen finishes at once because nothing plays.
		lock.findViewById(R.id.topbar_play).performClick();
		assertFalse(service.isPlayingNow());
		assertTrue(Robolectric.buildActivity(LockScreen.class).setup().get().isFinishing());
	}

	/** A short silent MPEG-1 layer III file (128 kbit/s, 44.1 kHz). */
	static void mp3(File f) throws Exception {
		f.getParentFile().mkdirs();
		// Each frame is 417 bytes with only its first four bytes set and the rest zero; 40 frames
		// are written back to back.
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		frame[3] = (byte) 0x64;
		try (FileOutputStream out = new FileOutputStream(f)) {
			for (int i = 0; i < 40; i++)
				out.write(frame);
		}
	}
}
