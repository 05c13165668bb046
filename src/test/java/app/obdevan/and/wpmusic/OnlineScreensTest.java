package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    PlaybackService boundService() {
        PlaybackService s = Robolectric.buildService(PlaybackService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class), s.onBind(new Intent()));
        return s;
    }

    @Test
    public void cloudHomeListsAndPlaysTracksOrShowsTheFailure() throws Exception {
        PlaybackService service = boundService();
        String stream = "http://api.soundcloud.com/tracks/2/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(383000, 0));
        SCloudHome home = Robolectric.buildActivity(SCloudHome.class).setup().get();
        ListView list = home.findViewById(R.id.ListView01);
        until(() -> list.getCount() > 0);
        assertEquals(10, list.getCount());
        assertEquals("Paranoid Android", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertEquals(stream, service.sourceUrl);
        assertEquals("Paranoid Android", service.stationName);

        WebStandIn.stop();
        SCloudHome failed = Robolectric.buildActivity(SCloudHome.class).setup().get();
        TextView status = failed.findViewById(R.id.TextView_small_header);
        until(() -> status.getText().toString().equals(app.getString(R.string.connection_error)));
        assertEquals(app.getString(R.string.connection_error), status.getText().toString());
        assertEquals(0, ((ListView) failed.findViewById(R.id.ListView01)).getCount());
    }
}
