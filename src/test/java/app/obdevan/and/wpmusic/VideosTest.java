/*
 * Exercises the video players and the video browser against the media store filled by
 * MediaLibrary.install. Setup reads the video ids newest first and binds a real PlaybackService;
 * players are opened with that id array and a start position. Player tests check the VideoView
 * URI, the title, the play state, seeking, stepping, the eject broadcast and, by advancing the
 * paused looper's clock, when controls hide. Browser tests check rows, thumbnails, the long-click
 * menu, delete, info, the empty state and the refresh after an insert.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.taltelio.android.wp7ui.widget.WPDialog;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaStore;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideosTest {
	/**
	 * Ids ordered by date_added descending, the order handed to the players and expected back from
	 * the browser.
	 */
	private int[] ids;
	private PlaybackService service;

	@Before
	public void setUp() throws Exception {
		MediaLibrary.install();
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] {"_id"}, null, null, "date_added DESC")) {
			ids = new int[c.getCount()];
			for (int i = 0; c.moveToNext(); i++)
				ids[i] = c.getInt(0);
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(app, PlaybackService.class);
		service = Robolectric.buildService(PlaybackService.class, bind).create().get();
		// Uses the same Intent the service was built with, because the mapping only answers an
		// equal bind intent.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, PlaybackService.class), service.onBind(bind));
	}

	/**
	 * The intent has no component; buildActivity fills it in. The extras carry the whole id array
	 * and the index to start at.
	 */
	private <T extends Activity> T open(Class<T> player, int position) {
		return Robolectric.buildActivity(player, new Intent().putExtra("array", ids).putExtra("position", position)).setup().get();
	}

	/**
	 * The shadow VideoView keeps the URI it was given, e.g. the content URI, a slash and ids[0].
	 */
	private static String uri(Activity a) {
		return shadowOf((VideoView) a.findViewById(R.id.lVideoView01)).getVideoURIString();
	}

	@Test
	public void fullScreenPlayerPlaysPausesSeeksAndSteps() {
		VideoPlayerFL p = open(VideoPlayerFL.class, 0);
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + ids[0], uri(p));
		assertEquals("CIRCUIT CITY TRAILER", ((TextView) p.findViewById(R.id.topbar_tracktitle)).getText().toString());
		assertTrue(p.videoView.isPlaying());
		p.findViewById(R.id.video_lplay).performClick();
		assertFalse(p.videoView.isPlaying());
		p.findViewById(R.id.video_lplay).performClick();
		assertTrue(p.videoView.isPlaying());
		// The max is set by hand so the 30000 ms target lies inside the bar's range.
		p.seekBar.setMax(95000);
		SeekBar.OnSeekBarChangeListener l = new VideoPlayerFLSeekBarListener(p);
		// Start, progress change and stop are sent in that order, as a drag would, before the seek
		// is checked.
		l.onStartTrackingTouch(p.seekBar);
		p.seekBar.setProgress(30000);
		l.onStopTrackingTouch(p.seekBar);
		assertEquals(30000, p.videoView.getCurrentPosition());
		ShadowLooper.idleMainLooper();
		// After the seek, playback continues, so the play/pause button must not be drawn as a
		// triangle.
		assertFalse(HomeScreenTest.triangle(p.playPauseButton));
		p.findViewById(R.id.video_lskipf).performClick();
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + ids[1], uri(p));
		assertEquals("HARBOR LIVE", ((TextView) p.findViewById(R.id.topbar_tracktitle)).getText().toString());
		// The first step back after skipping forward stays on ids[1] at position 0; only the
		// second step returns to ids[0].
		p.findViewById(R.id.video_lskipb).performClick();
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + ids[1], uri(p));
		assertEquals(0, p.videoView.getCurrentPosition());
		p.findViewById(R.id.video_lskipb).performClick();
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + ids[0], uri(p));
	}

	@Test
	public void fullScreenControlsHideAfterAWhileAndShowOnTouch() {
		VideoPlayerFL p = open(VideoPlayerFL.class, 0);
		// 200 ms after opening, the system bars are already hidden.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue((p.videoView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		p.findViewById(R.id.holderr).performClick();
		assertEquals(0, p.videoView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
		// A touch shows the bars; they are still shown 2000 ms later and hidden again by 3100 ms.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(0, p.videoView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertTrue((p.videoView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void playerPlaysStepsAndHidesItsControls() {
		VideoPlayer p = open(VideoPlayer.class, 1);
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + ids[1], uri(p));
		assertTrue(p.videoView.isPlaying());
		p.findViewById(R.id.video_lplay).performClick();
		assertFalse(p.videoView.isPlaying());
		// In this player one step back from position 1 goes straight to ids[0].
		p.findViewById(R.id.video_lskipb).performClick();
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + ids[0], uri(p));
		assertEquals(View.VISIBLE, p.bottomBar.getVisibility());
		// Four seconds of looper time must hide the bottom bar.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(View.GONE, p.bottomBar.getVisibility());
	}

	@Test
	public void mediaEjectClosesThePlayers() {
		Activity fl = open(VideoPlayerFL.class, 0), old = open(VideoPlayer.class, 0);
		// Both players listen for this broadcast; idle() delivers it and each must finish.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
		ShadowLooper.idleMainLooper();
		assertTrue(fl.isFinishing());
		assertTrue(old.isFinishing());
	}

	private VideoBrowser browse() {
		VideoBrowser b = Robolectric.buildActivity(VideoBrowser.class, new Intent(RuntimeEnvironment.getApplication(), VideoBrowser.class)).setup().get();
		// Lets results the browser posted while loading reach its lists before tests read them.
		ShadowLooper.idleMainLooper();
		return b;
	}

	private static TextView text(View row, int id) {
		return row.findViewById(id);
	}

	private static AlertDialog longClick(ListView lv, int position) {
		// Child index equals adapter position only while the list is at its top, which holds for a
		// list that was just built.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(position), position, position);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void browserListsVideosWithThumbnailsAndDurationsAndOpensOne() throws Exception {
		Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
		// Every thumbnail query returns this 64×36 bitmap, so the row must end up holding that
		// very object.
		ShadowMediaStore.setStubBitmapForThumbnails(frame);
		VideoBrowser b = browse();
		ListView lv = b.pageAllList;
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getChildAt(0);
		assertEquals("Circuit City Trailer", text(row, R.id.TextView_rowsong).getText().toString());
		assertEquals("Movies", text(row, R.id.TextView_rowartist).getText().toString());
		ImageView thumb = row.findViewById(R.id.ImageView_album);
		// Thumbnails load off the main thread, so this polls up to 100 times at 20 ms, about two
		// seconds, before checking.
		for (int i = 0; i < 100 && !(thumb.getDrawable() instanceof MusicUtils.FastBitmapDrawable); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(frame, ((MusicUtils.FastBitmapDrawable) thumb.getDrawable()).bitmap);
		assertEquals("Harbor Live\n10:00  1920x1080", shadowOf(longClick(lv, 1)).getTitle().toString());
		// The music page has no videos, so its only row shows the empty message followed by "
		// /Videos/music".
		assertEquals(b.getString(R.string.no_videos_found) + " /Videos/music", text(b.pageMusicList.getAdapter().getView(0, null, b.pageMusicList), R.id.TextView_rowartist).getText().toString());
		lv.performItemClick(row, 0, 0);
		Intent started = shadowOf(b.getApplication()).getNextStartedActivity();
		assertEquals(VideoPlayerFL.class.getName(), started.getComponent().getClassName());
		assertEquals(0, started.getIntExtra("position", -1));
		// The player gets position 0 and the whole list in the same order as setup read it.
		assertArrayEquals(ids, started.getIntArrayExtra("array"));
	}

	@Test
	public void emptyLibraryShowsTheEmptyMessageUntilAVideoArrives() {
		RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
		VideoBrowser b = browse();
		// With no videos the list still has one row, holding the empty message, and clicking it
		// starts nothing.
		assertEquals(1, b.pageAllList.getAdapter().getCount());
		View row = b.pageAllList.getChildAt(0);
		assertEquals(b.getString(R.string.no_videos_found_all), text(row, R.id.TextView_rowartist).getText().toString());
		b.pageAllList.performItemClick(row, 0, 0);
		assertNull(shadowOf(b.getApplication()).getNextStartedActivity());
		ContentValues v = new ContentValues();
		v.put(MediaStore.Video.Media.TITLE, "New Clip");
		v.put(MediaStore.Video.Media.DATA, "/sdcard/Movies/New Clip.mp4");
		// Inserting a video must refresh the list without reopening the browser; idle() delivers
		// the change.
		b.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
		ShadowLooper.idleMainLooper();
		row = b.pageAllList.getChildAt(0);
		// The title view must be shown again once a real video fills the row.
		assertEquals(View.VISIBLE, text(row, R.id.TextView_rowsong).getVisibility());
		assertEquals("New Clip", text(row, R.id.TextView_rowsong).getText().toString());
		b.pageAllList.performItemClick(row, 0, 0);
		assertEquals(VideoPlayerFL.class.getName(), shadowOf(b.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteRemovesTheVideoFromTheList() {
		VideoBrowser b = browse();
		// Long-clicks Harbor Live and picks menu entry 0; the first child of buttonview1 in the
		// confirm dialog accepts.
		shadowOf(longClick(b.pageAllList, 1)).clickOnItem(0);
		WPDialog confirm = (WPDialog) ShadowDialog.getLatestDialog();
		((ViewGroup) confirm.findViewById(R.id.buttonview1)).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(confirm.isShowing());
		assertEquals(1, b.pageAllList.getAdapter().getCount());
		assertEquals("Circuit City Trailer", text(b.pageAllList.getChildAt(0), R.id.TextView_rowsong).getText().toString());
	}

	@Test
	public void infoShowsDurationResolutionAndRatio() {
		VideoBrowser b = browse();
		shadowOf(longClick(b.pageAllList, 1)).clickOnItem(1);
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		String text = ((TextView) ((ViewGroup) shadowOf(info).getView()).getChildAt(0)).getText().toString();
		// The ratio is 1920x1080 reduced by 120, their greatest common divisor, giving 16:9.
		assertTrue(text, text.contains("RES: 1920x1080") && text.contains("RATIO: 16:9") && text.contains("DURATION: 10:00"));
	}
}
