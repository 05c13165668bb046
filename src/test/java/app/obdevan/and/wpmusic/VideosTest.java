package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideosTest {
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
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, PlaybackService.class), service.onBind(bind));
	}

	private <T extends Activity> T open(Class<T> player, int position) {
		return Robolectric.buildActivity(player, new Intent().putExtra("array", ids).putExtra("position", position)).setup().get();
	}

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
		p.seekBar.setMax(95000);
		SeekBar.OnSeekBarChangeListener l = new VideoPlayerFLSeekBarListener(p);
		l.onStartTrackingTouch(p.seekBar);
		p.seekBar.setProgress(30000);
		l.onStopTrackingTouch(p.seekBar);
		assertEquals(30000, p.videoView.getCurrentPosition());
		p.findViewById(R.id.video_lskipf).performClick();
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + ids[1], uri(p));
		assertEquals("HARBOR LIVE", ((TextView) p.findViewById(R.id.topbar_tracktitle)).getText().toString());
		p.findViewById(R.id.video_lskipb).performClick();
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + ids[1], uri(p));
		assertEquals(0, p.videoView.getCurrentPosition());
		p.findViewById(R.id.video_lskipb).performClick();
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + ids[0], uri(p));
	}
}
