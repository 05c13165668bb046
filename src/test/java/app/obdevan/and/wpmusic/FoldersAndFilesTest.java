/*
 * Robolectric tests for folder browsing. Main's folder list and FolderSelected play or open a
 * folder's songs, and FileBrowser walks storage down to a file and back. setUp mounts external
 * storage and creates a folder holding one empty MP3 before installing the library. It also binds
 * a PlaybackService whose queue each test inspects; tearDown destroys that service so it does not
 * carry over between tests.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static app.obdevan.and.wpmusic.MediaLibrary.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FoldersAndFilesTest {
	private Application app;
	private PlaybackService service;
	private org.robolectric.android.controller.ServiceController<PlaybackService> controller;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "Music/The Harbor Lights/Tidal Songs");
		dir.mkdirs();
		new File(dir, "01 Morning Light.mp3").createNewFile();
		MediaLibrary.install();
		controller = MediaLibrary.bindPlayback(app);
		service = controller.get();
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	/**
	 * Builds a fresh row view from the adapter and reads one TextView in it, so it sees what the
	 * adapter renders without a laid-out list.
	 */
	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void folderFromMainShowsItsSongs() throws Exception {
		Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class)).setup().get();
		settle();
		// lists[5] is used as the folder page; the scan assumes the folder's row exists somewhere
		// in it.
		ListView folders = main.lists[5];
		int row = 0;
		while (!text(folders, row, R.id.row1).equals("Tidal Songs"))
			row++;
		// The row's play icon queues the folder's three songs and starts PlayerActivity; tapping
		// the title instead opens FolderSelected, using the intent captured next.
		folders.getAdapter().getView(row, null, folders).findViewById(R.id.ImageView_rowplay).performClick();
		assertEquals(3, service.getQueueCopy().length);
		assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		folders.getAdapter().getView(row, null, folders).findViewById(R.id.row1).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		FolderSelected f = Robolectric.buildActivity(FolderSelected.class, opened).setup().get();
		settle();
		assertEquals("tidal songs", ((TextView) f.findViewById(R.id.TextView_large_header)).getText().toString());
		assertEquals(3, f.songList.getAdapter().getCount());
		assertEquals("Lantern", text(f.songList, 0, android.R.id.text1));
		assertEquals("The Harbor Lights", text(f.songList, 0, android.R.id.text2));
		// Clicking position 1 keeps all three songs queued but makes the second row's song the
		// current one.
		f.songList.performItemClick(null, 1, 1);
		assertEquals(3, service.getQueueCopy().length);
		assertEquals("Morning Light", service.getTitle().toString());
		assertEquals(PlayerActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void browseFoldersAndPlayAFile() throws Exception {
		FileBrowser b = Robolectric.buildActivity(FileBrowser.class, new Intent(app, FileBrowser.class)).setup().get();
		settle();
		// The host has no /storage/: the root gets the device's storage entry it lists on a phone.
		FileEntry storage = new FileEntry(b, (byte) 0);
		storage.path = Environment.getExternalStorageDirectory().getPath();
		b.entries.add(storage);
		// A null name clicks row 0, which is expected to be the storage entry added above; each
		// later name is found by scanning the current listing.
		for (String name : new String[] { null, "Music", "The Harbor Lights", "Tidal Songs" }) {
			int row = 0;
			while (name != null && !b.entries.get(row).name.equals(name))
				row++;
			b.fileList.performItemClick(null, row, row);
		}
		assertEquals(5, b.pathSegments.length);
		assertEquals("01 Morning Light.mp3", b.entries.get(0).name);
		b.fileList.performItemClick(null, 0, 0);
		// Clicking a file queues only that file.
		assertEquals(1, service.getQueueCopy().length);
		assertEquals(PlayerActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		// Back pops exactly one path segment and re-lists the parent, where the album folder comes
		// first.
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(4, b.pathSegments.length);
		assertEquals("Tidal Songs", b.entries.get(0).name);
	}
}
