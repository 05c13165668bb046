/*
 * Robolectric tests that drive the settings screen by clicking its views and then check both the
 * saved preferences and the effect elsewhere in the app: static theme and font state, the bound
 * playback service, other activities, dialogs, toasts and the media scanner. The setup binds a
 * real PlaybackService instance and runs background tasks inline, so each test can assert straight
 * after a click, calling idle() where results are posted back to the main looper. Views are looked
 * up by their resource name, and dialog contents are searched for by type and text.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.AccentColors;

import de.umass.lastfm.Caller;
import de.umass.util.StringUtilities;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import webstandin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Rebuilt before each test; one test replaces it with a second instance, so later lookups go
	 * to that one.
	 */
	private SettingsActivity settings;
	private SharedPreferences prefs;
	private PlaybackService service;

	@Before
	public void open() {
		// Background tasks run on the calling thread, so their work is done when performClick
		// returns; anything they post to the main looper still needs idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(PlaybackService.class).create().get();
		// Any bindService for PlaybackService gets this instance's binder, so the activity and the
		// test share one service whose state the test can read.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PlaybackService.class),
				new android.content.ComponentName(app, PlaybackService.class), service.onBind(null));
		settings = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(settings);
	}

	private View view(String id) {
		// The id is resolved from its name at runtime, so a preference key can double as the view
		// id.
		return settings.findViewById(settings.getResources().getIdentifier(id, "id", settings.getPackageName()));
	}

	/**
	 * Depth-first search that returns the first match in child order; a null text matches any view
	 * of the type. When text is given, the match is cast to TextView and matched by contains, so
	 * text searches suit only TextView types.
	 */
	static <T extends View> T find(View v, Class<T> type, String text) {
		if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().contains(text)))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type, text);
				if (t != null)
					return t;
			}
		return null;
	}

	private static View dialogView() {
		// Reads whichever dialog opened last, so it must be called right after the click that
		// opens the wanted one.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static String toast() {
		// Assumes the newest toast's view is a TextView.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private org.robolectric.android.controller.ActivityController<MainHome> launchHome() {
		Intent launch = settings.getPackageManager().getLaunchIntentForPackage(settings.getPackageName());
		// Checks that the package's launch intent goes to MainHome. The controller is returned
		// unstarted, so the caller picks create() or setup().
		assertEquals(MainHome.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainHome.class, launch);
	}

	private static void idle() {
		// Runs every task queued on the paused main looper, such as results posted by background
		// work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void togglesWriteTheirKeysAndTheAppHonoursThem() {
		// Each pair holds a key and the default the test expects. A click must write the flipped
		// value; if nothing is written, getBoolean returns the default and the assertion fails.
		String[][] keys = { { "fullscreen_check", "true" }, { "colorify", "false" }, { "hide_home", "false" },
				{ "anim_pano", "false" }, { "albumwall_check", "true" }, { "albumart_check", "false" }, { "bw_images", "false" },
				{ "play_home_albums", "false" }, { "showjumptile_check", "true" }, { "newplayer", "false" },
				{ "screenon_check", "false" }, { "headset_check", "true" }, { "download_lyrics", "false" },
				{ "download_wifi", "true" }, { "otherdata_check", "true" }, { "PodcastNotify", "false" } };
		for (String[] k : keys) {
			boolean was = Boolean.parseBoolean(k[1]);
			view(k[0]).performClick();
			assertEquals(k[0], !was, prefs.getBoolean(k[0], was));
		}
		assertTrue(ThemeColors.useDarkTheme);
		android.widget.SeekBar alpha = (android.widget.SeekBar) view("widget_alpha");
		alpha.setProgress(200);
		// setProgress alone does not save; the stop-tracking callback, fired by hand, writes
		// WGT_ALPHA and updates ThemeColors.
		shadowOf(alpha).getOnSeekBarChangeListener().onStopTrackingTouch(alpha);
		assertEquals(200, prefs.getInt("WGT_ALPHA", 0));
		assertEquals(200, ThemeColors.defaultAlpha);
		MiniLauncher launcher = Robolectric.buildActivity(MiniLauncher.class).setup().get();
		int flags = launcher.getWindow().getAttributes().flags;
		// Masks both fullscreen flags: with fullscreen_check switched off, only
		// FLAG_FORCE_NOT_FULLSCREEN may remain set.
		assertEquals(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, flags & (WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN));
		assertEquals(ThemeColors.accentColor, ((ColorDrawable) launcher.findViewById(R.id.fore).getBackground()).getColor());
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// hide home does not pass the licence check: an unlicensed copy still opens home, behind the check
		MainHome home = launchHome().create().get();
		assertFalse(home.isFinishing());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void effectsAndLockScreenReachTheBoundService() {
		// The sticky status broadcast must exist before the next activity registers its receiver,
		// since sticky intents are only delivered at registration.
		service.getApplicationContext().sendStickyBroadcast(service.statusIntent);
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Lets the activity handle the status it received before any clicks.
		idle();
		view("bassboost_check").performClick();
		assertTrue(prefs.getBoolean("bassboost_check", false));
		assertTrue(service.getBassBoost().getEnabled());
		android.widget.SeekBar bass = (android.widget.SeekBar) view("bassboost_strength");
		bass.setProgress(600);
		assertEquals(600, service.getBassBoost().getRoundedStrength());
		view("virtualizer_check").performClick();
		assertTrue(service.getVirtualizer().getEnabled());
		view("eq_check_auto_genre").performClick();
		assertTrue(service.getEqualizer().getEnabled());
		assertTrue(((android.widget.CheckBox) view("eq_check")).isChecked());
		// Turning the equalizer off also clears the auto-genre preference that turning auto-genre
		// on had set.
		view("eq_check").performClick();
		assertFalse(service.getEqualizer().getEnabled());
		assertFalse(prefs.getBoolean("eq_check_auto_genre", true));
		((android.widget.SeekBar) view("balance")).setProgress(2);
		// Balance progress 2 dims the left channel to 0.4 and leaves the right at full volume.
		assertEquals(0.4f, service.leftDim, 0.001f);
		assertEquals(1f, service.rightDim, 0.001f);
		view("checklockscreen").performClick();
		assertFalse(prefs.getBoolean("checklockscreen", true));
	}

	@Test
	public void fontsToggleReloadsTheFontsFromTheFontFolder() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "data/zplayer/fonts");
		dir.mkdirs();
		for (String f : new String[] { "RP.ttf", "BP.ttf", "HP.ttf" })
			java.nio.file.Files.copy(new File("src/main/assets/fonts/HP.ttf").toPath(), new File(dir, f).toPath());
		android.graphics.Typeface before = FontManager.regularTypeface;
		view("fonts_check").performClick();
		assertTrue(prefs.getBoolean("fonts_check", false));
		assertTrue(FontManager.fontsLoaded);
		// Compares references: loading must create a new Typeface object, not keep the old one.
		assertFalse(before == FontManager.regularTypeface);
		assertEquals("RP.ttf", shadowOf(FontManager.regularTypeface).getFontDescription().getFamilyName());
		// A long click opens a dialog that reports, for each font, the file it looked for and
		// whether it was found.
		view("fonts_check").performLongClick();
		String info = find(dialogView(), TextView.class, "RP Font").getText().toString();
		assertTrue(info, info.contains("RP.ttf\nFont Found"));
	}

	@Test
	public void deviceNameAndGracenoteLanguageAreSavedAndShown() throws Exception {
		view("devicename").performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The padding checks that the name is trimmed before saving: "  Den  " becomes "Den".
		find(d.getWindow().getDecorView(), EditText.class, null).setText("  Den  ");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Den", prefs.getString("devicename", null));
		assertEquals("Den", ((TextView) view("devicename")).getText().toString());
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaLibrary.install();
		MainHome home = launchHome().setup().get();
		// The home panorama shows the saved device name in lower case.
		assertEquals("den", ReflectionHelpers.getField(home.panorama, "title"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		view("gracenote_language").performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(b.a.a.e.a[1], prefs.getString("GNUSERLANG", null));
		assertEquals(b.a.a.e.b[1], ((TextView) view("gracenote_language")).getText().toString());
	}

	@Test
	public void accentPickerChangesTheThemeColour() {
		view("accent").performClick();
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		AccentSelector selector = Robolectric.buildActivity(AccentSelector.class, pick).setup().get();
		GridView g = find(selector.getWindow().getDecorView(), GridView.class, null);
		// Tapping grid item 2 must save COLORS[2] and close the selector.
		g.getAdapter().getView(2, null, g).performClick();
		assertTrue(selector.isFinishing());
		assertEquals(AccentColors.COLORS[2], prefs.getInt("themecolor", 0));
		assertEquals(AccentColors.COLORS[2], ThemeColors.accentColor);
		assertEquals(AccentColors.COLORS[2], AccentColors.getAccent());
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals(AccentColors.COLORS[2], ((ColorDrawable) view("accent").getBackground()).getColor());
	}

	@Test
	public void locationPickersSetTheirFolders() {
		File rock = new File(Environment.getExternalStorageDirectory(), "Media/rock");
		rock.mkdirs();
		// Each folder key opens the same LocationSelector, which learns which preference to write
		// from the "prefkey" extra.
		for (String key : new String[] { "musicfolder", "editmusic0", "editmovies0" }) {
			view(key).performClick();
			Intent pick = shadowOf(settings).getNextStartedActivity();
			assertEquals(key, pick.getStringExtra("prefkey"));
			LocationSelector s = Robolectric.buildActivity(LocationSelector.class, pick).setup().get();
			ListView list = find(s.getWindow().getDecorView(), ListView.class, null);
			// Walks into Media and then rock by clicking the list items with those names; the list
			// is rescanned after each click because its contents change.
			for (String dir : new String[] { "Media", "rock" })
				for (int i = 0; i < list.getAdapter().getCount(); i++)
					if (dir.equals(list.getAdapter().getItem(i))) {
						list.performItemClick(null, i, i);
						break;
					}
			// The first Button in the selector confirms the current folder.
			find(s.getWindow().getDecorView(), android.widget.Button.class, null).performClick();
			assertEquals(rock.getAbsolutePath(), prefs.getString(key, null));
		}
		view("pod_down_loc").performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(d).clickOnItem(1);
		// The chosen index, not the path, is stored, while the label shows the matching
		// downloadDirs entry.
		assertEquals(1, prefs.getInt("pod_down_loc", 0));
		assertEquals(MediaUtils.downloadDirs[1], ((TextView) view("pod_down_loc")).getText().toString());
	}

	@Test
	public void metroAreaPickerSetsTheEventsArea() throws Exception {
		// WebStandIn.stop() is in finally so it runs even when an assertion fails.
		WebStandIn.start();
		try {
			view("metro_area").performClick();
			SKMetroAreaPicker p = Robolectric.buildActivity(SKMetroAreaPicker.class, shadowOf(settings).getNextStartedActivity()).setup().get();
			// Lets the area search finish and fill resultsList before it is scanned.
			idle();
			ListView list = p.resultsList;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (list.getAdapter().getItem(i).toString().contains("\"Los Angeles\""))
					list.performItemClick(null, i, i);
			assertTrue(p.isFinishing());
			assertEquals("Los Angeles", prefs.getString("sk_metroareaName", null));
			assertEquals("2", prefs.getString("sk_metroareaID", null));
		} finally {
			WebStandIn.stop();
		}
	}

	@Test
	public void clearCacheReportsTheSizeAndEmptiesTheArtCache() throws Exception {
		File cache = new ArtFileLocator(false).getDirectory();
		cache.mkdirs();
		for (String n : new String[] { "a", "b", "c" })
			try (FileOutputStream o = new FileOutputStream(new File(cache, n))) {
				// Three files of 2048 bytes each, so the dialog should report 3 files and a total
				// of 6144 bytes.
				o.write(new byte[2048]);
			}
		view("image_cache").performClick();
		idle();
		View dv = dialogView();
		String info = find(dv, TextView.class, "Paths").getText().toString();
		assertTrue(info, info.contains("3 " + settings.getString(R.string.files) + ", " + MediaUtils.formatFileSize(6144)));
		find(dv, com.taltelio.android.wp7ui.widget.WPButtonView.class, settings.getString(R.string.clear)).performClick();
		idle();
		assertEquals(0, cache.listFiles().length);
		// The toast reports how many files were deleted.
		assertEquals("3 Files Whacked!", toast());
	}

	@Test
	public void lastfmSignInWithWrongAndGoodPasswordThenSignOut() throws Exception {
		WebStandIn.start();
		try {
			// With caching off, the second sign-in makes a fresh request instead of reusing the
			// reply to the wrong password.
			Caller.getInstance().setCache(null);
			view("lastfm").performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			View dv = d.getWindow().getDecorView();
			String signIn = settings.getString(R.string.sign_in);
			settings.usernameEdit.setText("alice");
			settings.passwordEdit.setText("wrong");
			find(dv, com.taltelio.android.wp7ui.widget.WPButtonView.class, signIn).performClick();
			idle();
			assertNull(prefs.getString("session_key", null));
			assertTrue(settings.usernameEdit.isEnabled());
			// After a failed sign-in, no session is stored, the fields stay editable and the
			// dialog stays open.
			assertTrue(d.isShowing());
			settings.passwordEdit.setText("wonderland");
			find(dv, com.taltelio.android.wp7ui.widget.WPButtonView.class, signIn).performClick();
			idle();
			assertEquals("alice", prefs.getString("LASTFM_USER_KEY", null));
			// The password is stored as its MD5 hash, not as plain text.
			assertEquals(StringUtilities.md5("wonderland"), prefs.getString("LASTFM_USER_PASS", null));
			assertTrue(prefs.getString("session_key", "").length() > 0);
			assertFalse(settings.usernameEdit.isEnabled());
			// Opened again, the dialog signs in with what was kept.
			d.dismiss();
			view("lastfm").performClick();
			idle();
			d = ShadowDialog.getLatestDialog();
			dv = d.getWindow().getDecorView();
			assertFalse(settings.usernameEdit.isEnabled());
			find(dv, com.taltelio.android.wp7ui.widget.WPButtonView.class, settings.getString(R.string.sign_out)).performClick();
			// Signing out clears the session key to an empty string but removes the user key, and
			// it closes the dialog.
			assertEquals("", prefs.getString("session_key", null));
			assertNull(prefs.getString("LASTFM_USER_KEY", null));
			assertFalse(d.isShowing());
		} finally {
			WebStandIn.stop();
		}
	}

	@Test
	public void syncHandsTheSongsFolderToTheMediaScanner() throws Exception {
		File music = new File(Environment.getExternalStorageDirectory(), "Tunes/a");
		music.mkdirs();
		// An empty file is enough; the test checks only that its path reaches the scanner.
		new FileOutputStream(new File(music, "song.mp3")).close();
		// The music folder is set to the parent "Tunes", so the sync must go down into the "a"
		// subfolder to find the song.
		prefs.edit().putString("musicfolder", music.getParent()).commit();
		view("sync").performClick();
		idle();
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(music, "song.mp3").getAbsolutePath()));
		// The toast gives the number of files handed to the scanner.
		assertEquals("1 " + settings.getString(R.string.files), toast());
	}
}
