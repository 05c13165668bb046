package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void miniLauncherOpensScreensAndClosesOnKeys() {
		MiniLauncher launcher = Robolectric.buildActivity(MiniLauncher.class).setup().get();
		String[][] choices = { { "TextView_music_choose", "Main" }, { "TextView_videos_choose", "VideoBrowser" },
				{ "TextView_music_radio", "RadioBrowser" }, { "TextView_podcasts_choose", "PodastsList" },
				{ "TextView_plus", "SettingsActivity" }, { "TextView_home_choose", "MainHome" } };
		for (String[] c : choices) {
			int id = launcher.getResources().getIdentifier(c[0], "id", launcher.getPackageName());
			launcher.findViewById(id).performClick();
			Intent next = shadowOf(launcher).getNextStartedActivity();
			assertEquals("app.obdevan.and.wpmusic." + c[1], next.getComponent().getClassName());
		}
		launcher.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(launcher.isFinishing());
	}
}
