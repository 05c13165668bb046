/*
 * Helpers shared by the screen tests: install registers the provider for authority "media" and
 * loads its rows, bindPlayback makes PlaybackService bindable, and settle drains background work.
 * Call install before bindPlayback and before building any activity, since screens query the
 * provider as they start.
 */
package app.obdevan.and.wpmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Registers the media-library stand-in for authority "media" and fills it from stubs/media/library.tsv. */
public final class MediaLibrary {
	public static MediaProvider install() throws Exception {
		final MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, "media");
		provider.load(new File("stubs/media/library.tsv"));
		return provider;
	}

	/** Registers media info for the library's songs and hands a created PlaybackService's binder to bindService, as the system would. */
	public static ServiceController<PlaybackService> bindPlayback(Application app) {
		// Ids 1 to 20 each get a 200000 ms duration with no preparation delay, so
		// ShadowMediaPlayer can prepare them; a song with a higher id would have no media info.
		for (int id = 1; id <= 20; id++)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + id),
					new ShadowMediaPlayer.MediaInfo(200000, 0));
		ServiceController<PlaybackService> controller = Robolectric.buildService(PlaybackService.class).create();
		// Registering this binder makes every bindService from a screen connect to this one
		// service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
				controller.get().onBind(new Intent(app, PlaybackService.class)));
		return controller;
	}

	/** Lets background tasks finish and runs what they posted to the main thread. */
	public static void settle() throws InterruptedException {
		// Ten rounds of 50 ms give background threads about 0.5 s in all; work that takes longer
		// is still pending when this returns.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
