/*
 * Robolectric tests that drive the library screens against the MediaLibrary store: play-all,
 * add-to-queue and shuffle, the two guessing games, the album letter headers, the song letter
 * grid, and deleting songs and albums. setUp mounts external storage, puts a cover file in the
 * album's folder, installs the library and binds a PlaybackService; tearDown destroys it. Each
 * test builds an activity, calls settle() so loaders finish, clicks rows or menu items, and then
 * checks the service queue or counts rows in the media store.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static app.obdevan.and.wpmusic.MediaLibrary.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LibraryActionsTest {
	private Application app;
	private PlaybackService service;
	private org.robolectric.android.controller.ServiceController<PlaybackService> controller;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "Music/The Harbor Lights/Tidal Songs");
		dir.mkdirs();
		new File(dir, "cover.png").createNewFile();
		MediaLibrary.install();
		controller = MediaLibrary.bindPlayback(app);
		service = controller.get();
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	/**
	 * Counts media rows matching a one-placeholder selection; after a delete, 0 means every
	 * matching row is gone.
	 */
	private int count(String where, String arg) {
		Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, where,
				new String[] { arg }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Finds the album's id in the albums table and opens AlbumSelected with it; moveToFirst is not
	 * checked, so the album must exist in the library.
	 */
	private AlbumSelected openAlbum(String album) throws Exception {
		Cursor c = app.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				"album=?", new String[] { album }, null);
		c.moveToFirst();
		AlbumSelected a = Robolectric.buildActivity(AlbumSelected.class, new Intent(app, AlbumSelected.class)
				.putExtra("id", c.getInt(0)).putExtra("album", album)).setup().get();
		c.close();
		settle();
		return a;
	}

	@Test
	public void playAllAddToNowPlayingAndShuffle() throws Exception {
		ArtistSelected s = Robolectric.buildActivity(ArtistSelected.class,
				new Intent(app, ArtistSelected.class).putExtra("artist", "Maya Quinn")).setup().get();
		settle();
		// The play-all button on row 0 queues all four of the artist's songs, starting at position
		// 0.
		s.list.getAdapter().getView(0, null, s.list).findViewById(R.id.imagelppllp).performClick();
		assertEquals(4, service.getQueueCopy().length);
		assertEquals(0, service.getQueuePosition());

		AlbumSelected a = openAlbum("Tidal Songs");
		// Long-pressing track row 1 and choosing menu item 1 appends that track, so the queue
		// grows from 4 to 5 and its last id is row 1's id.
		a.list.getAdapter().getView(1, null, a.list).findViewById(R.id.tracksection).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		long[] queue = service.getQueueCopy();
		assertEquals(5, queue.length);
		a.cursor.moveToPosition(1);
		assertEquals(a.cursor.getLong(0), queue[4]);

		// Shuffle is offered on the songs page's play bar.
		Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class)).setup().get();
		settle();
		// The shuffle bar on the songs page queues all 12 library songs with shuffle turned on.
		main.songAdapter.getView(0, null, main.lists[2]).findViewById(R.id.shufflebar).performClick();
		assertEquals(12, service.getQueueCopy().length);
		assertNotEquals(0, service.getShuffleMode());
	}

	@Test
	public void shuffleGamePlaysARound() throws Exception {
		ShuffleGame g = Robolectric.buildActivity(ShuffleGame.class, new Intent(app, ShuffleGame.class)).setup().get();
		settle();
		// Only one album is offered; clicking it queues a single track, whose id is kept to check
		// that answering does not change it.
		assertEquals(1, g.albumList.getAdapter().getCount());
		g.albumList.performItemClick(null, 0, g.albumList.getAdapter().getItemId(0));
		long playing = service.getQueueCopy()[0];
		assertEquals(1, service.getQueueCopy().length);
		LinearLayout buttons = (LinearLayout) ((android.view.ViewGroup) g.dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, buttons.getChildCount());
		// The button tagged TRUE is the right answer; clicking it closes the dialog and shows the
		// right-answer toast.
		for (int i = 0; i < 3; i++)
			if (Boolean.TRUE.equals(buttons.getChildAt(i).getTag()))
				buttons.getChildAt(i).performClick();
		assertFalse(g.dialog.isShowing());
		assertEquals(app.getString(R.string.shuffle_right), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(playing, service.getQueueCopy()[0]);
	}

	@Test
	public void albumQuizPlaysARound() throws Exception {
		Game_AlbumQuiz g = Robolectric.buildActivity(Game_AlbumQuiz.class, new Intent(app, Game_AlbumQuiz.class)).setup().get();
		settle();
		ListView choices = (ListView) g.findViewById(R.id.ListView01);
		// The first round clicks the choice equal to the playing song's album, and the second
		// clicks the first choice that differs. The album is read again each round because the
		// queue may have moved on.
		for (boolean right : new boolean[] { true, false }) {
			Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "album" }, "_id=?",
					new String[] { String.valueOf(service.getQueueCopy()[0]) }, null);
			c.moveToFirst();
			assertEquals(4, choices.getAdapter().getCount());
			for (int i = 0; i < 4; i++)
				if (c.getString(0).equals(choices.getAdapter().getItem(i)) == right) {
					choices.performItemClick(null, i, i);
					break;
				}
			c.close();
			assertEquals(app.getString(right ? R.string.shuffle_right : R.string.shuffle_wrong),
					org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void tilesChoiceShowsOrHidesTheAlbumLetterHeaders() throws Exception {
		// The showjumptile_check preference decides whether row 0 of the albums list shows its
		// letter bar; a fresh Main is built for each value.
		for (boolean tiles : new boolean[] { true, false }) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showjumptile_check", tiles).commit();
			Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class)).setup().get();
			settle();
			View row = main.lists[1].getAdapter().getView(0, null, main.lists[1]);
			assertEquals(tiles ? View.VISIBLE : View.GONE, row.findViewById(R.id.LinearLayout_firstbar).getVisibility());
		}
	}

	@Test
	public void songLetterGridTilesFindTheirRowInAnyDrawOrder() throws Exception {
		Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class)).setup().get();
		settle();
		main.songAdapter.getView(0, null, main.lists[2]).findViewById(R.id.TextView_firstbar).performClick();
		android.widget.GridView grid = (android.widget.GridView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(android.R.id.content)).getChildAt(0);
		// All 27 tiles are drawn first, so the later redraw of position 1 comes after the last
		// tile.
		View[] tiles = new View[27];
		for (int i = 0; i < 27; i++)
			tiles[i] = grid.getAdapter().getView(i, null, grid);
		// Tile 1 resolves to the first song row, id 0.
		assertEquals(0, tiles[1].getId());
		// "a" drawn after "z" still finds Afterglow; "#" drawn into the recycled "a" tile has no row.
		assertEquals(0, grid.getAdapter().getView(1, null, grid).getId());
		assertEquals(123456789, grid.getAdapter().getView(0, tiles[1], grid).getId());
	}

	@Test
	public void deleteASongAndAnAlbum() throws Exception {
		AlbumSelected a = openAlbum("Tidal Songs");
		// Menu item 2 on track row 0 deletes that song; the album's cursor then drops to two rows.
		a.list.getAdapter().getView(0, null, a.list).findViewById(R.id.tracksection).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(0, count("title=?", "Morning Light"));
		assertEquals(2, a.cursor.getCount());

		AlbumBrowser b = Robolectric.buildActivity(AlbumBrowser.class, new Intent(app, AlbumBrowser.class)).setup().get();
		settle();
		int row = 0;
		// Walks the album cursor's first column to find the other album's row, since its position
		// depends on the sort order.
		for (Cursor c = b.albumsAdapter.cursor; c.moveToPosition(row) && !"Winter Maps".equals(c.getString(0));)
			row++;
		ListView list = (ListView) b.findViewById(R.id.lay1);
		// Clicking the album art plays that album, queuing its two tracks.
		b.albumsAdapter.getView(row, null, list).findViewById(R.id.ImageView_album).performClick();
		assertEquals(2, service.getQueueCopy().length);
		b.albumsAdapter.getView(row, null, list).findViewById(R.id.ImageView_album).performLongClick();
		// Menu item 3 followed by the dialog's positive button deletes the whole album: none of
		// its rows remain, while the first album keeps its rows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "positiveButton")).performClick();
		assertEquals(0, count("album=?", "Winter Maps"));
		assertTrue(count("album=?", "Tidal Songs") > 0);

		// An artist's song: OK deletes the row long-pressed, though the list drew another row meanwhile.
		ArtistSelected s = Robolectric.buildActivity(ArtistSelected.class,
				new Intent(app, ArtistSelected.class).putExtra("artist", "Maya Quinn")).setup().get();
		settle();
		android.widget.TextView song = s.list.getAdapter().getView(1, null, s.list).findViewById(R.id.TextView_rowtracks);
		song.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		// Drawing row 3 between the long press and OK is the redraw the comment above refers to;
		// the artist goes from four songs to three.
		s.list.getAdapter().getView(3, null, s.list);
		((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "positiveButton")).performClick();
		assertEquals(0, count("title=?", song.getText().toString()));
		assertEquals(3, count("artist=?", "Maya Quinn"));
	}
}
