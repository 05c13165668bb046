/*
 * Checks the library screens under Robolectric against the media rows loaded by MediaLibrary,
 * through adapter row counts, the intents the screens start, playlist rows in the provider, and
 * the queue of the bound PlaybackService. setUp installs the provider and binds the service before
 * every test, so each activity built later connects to that same service instance. Most tests
 * build an activity and then call settle, because screens fill their lists from background work
 * that posts to the main thread. Dialog flows go through dialog, enter and pick, which always act
 * on the most recently shown alert dialog.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.obdevan.and.wpmusic.MediaLibrary.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {
	private Application app;
	private PlaybackService service;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Set before any screen is built, so Environment.getExternalStorageState reports mounted
		// for everything the tests start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaLibrary.install();
		// get() returns the created service, so tests can read its queue directly instead of going
		// through a screen.
		service = MediaLibrary.bindPlayback(app).get();
	}

	@org.junit.After
	public void tearDown() {
		PodcastDatabase.close();
	}

	@Test
	public void mainPivotListsTheLibraryAndPlaysASong() throws Exception {
		Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class)).setup().get();
		// Without this the adapters would still be empty, since their rows arrive from background
		// loading.
		settle();
		// The expected counts come from the rows MediaLibrary.install loads; lists[1] is only held
		// to a lower bound of 5.
		assertEquals(3, main.lists[0].getAdapter().getCount());
		assertEquals(12, main.lists[2].getAdapter().getCount());
		assertTrue(main.lists[1].getAdapter().getCount() >= 5);
		// Clicking song row 1 is expected to queue the whole song list and start at that row, so
		// the queue holds all 12 songs at position 1.
		main.songAdapter.getView(1, null, main.lists[2]).findViewById(R.id.TextView_rowtracks).performClick();
		assertEquals(12, service.getQueueCopy().length);
		assertEquals(1, service.getQueuePosition());
	}

	@Test
	public void albumAndArtistScreensShowTheirSongs() throws Exception {
		// The album id is assigned by the provider when the rows load, so it is read back by name
		// to build the AlbumSelected intent.
		android.database.Cursor c = app.getContentResolver().query(android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "album=?", new String[] { "Tidal Songs" }, null);
		c.moveToFirst();
		Intent album = new Intent(app, AlbumSelected.class).putExtra("id", c.getInt(0)).putExtra("album", "Tidal Songs")
				.putExtra("artist", "The Harbor Lights");
		AlbumSelected a = Robolectric.buildActivity(AlbumSelected.class, album).setup().get();
		settle();
		assertEquals(3, a.cursor.getCount());
		ArtistSelected s = Robolectric.buildActivity(ArtistSelected.class,
				new Intent(app, ArtistSelected.class).putExtra("artist", "Maya Quinn")).setup().get();
		settle();
		assertEquals(4, ((ListView) s.findViewById(R.id.ListView01)).getAdapter().getCount());
	}

	@Test
	public void genreScreenShowsTheGenresSongsAndAlbums() throws Exception {
		Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class)).setup().get();
		settle();
		main.genreAdapter.getView(2, null, main.lists[3]).findViewById(R.id.row1).performClick();
		// The intent the genre row actually fired is fed to the builder, so the extras
		// GenresSelected reads are the ones Main wrote.
		Intent open = shadowOf(main).getNextStartedActivity();
		GenresSelected g = Robolectric.buildActivity(GenresSelected.class, open).setup().get();
		settle();
		assertEquals("FOLK", ((android.widget.TextView) g.findViewById(R.id.TextView_small_header)).getText().toString());
		assertEquals(4, g.songsList.getAdapter().getCount());
		assertEquals(2, g.albumsList.getAdapter().getCount());
	}

	private static android.app.AlertDialog dialog() {
		// Each helper acts on whatever dialog the previous click opened; if a click opened none,
		// this returns an older dialog.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void enter(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
		dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pick(int item) {
		// The item index counts from 0 in the dialog's list.
		shadowOf(dialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playlistsAreCreatedRenamedDeletedAndFilled() throws Exception {
		Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class)).setup().get();
		settle();
		PlaylistNamesAdapter lists = main.playlistAdapter;
		// Row 0 opens the new-playlist dialog; two new playlists take the count to 5, so 3 rows
		// exist before, two of them being the recently added and loved rows another test opens.
		for (String name : new String[] { "Old", "Mix" }) {
			lists.getView(0, null, main.lists[4]).findViewById(R.id.row1).performClick();
			enter(name);
		}
		assertEquals(5, lists.getCount());
		lists.getView(4, null, main.lists[4]).findViewById(1).performLongClick();
		// Deleting the playlist in row 4 brings the count from 5 to 4.
		pick(2);
		lists.getView(3, null, main.lists[4]).findViewById(0).performLongClick();
		pick(1);
		// The new name holds a comma and a space, and the later header and menu checks show they
		// are kept as typed.
		enter("Road, Mix");
		assertEquals(4, lists.getCount());
		for (int song = 0; song < 2; song++) {
			main.songAdapter.getView(song, null, main.lists[2]).findViewById(R.id.TextView_rowtracks).performLongClick();
			pick(4);
			// Arrays.toString of two items, the new-playlist entry and "Road, Mix", so the comma
			// inside the name makes it read like three.
			assertEquals("[" + app.getString(R.string.new_playlist) + ", Road, Mix]", java.util.Arrays.toString(shadowOf(dialog()).getItems()));
			pick(1);
		}
		lists.getView(3, null, main.lists[4]).findViewById(0).performClick();
		PlaylistSelected p = Robolectric.buildActivity(PlaylistSelected.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
		// The header shows the playlist name in lower case.
		assertEquals("road, mix", ((android.widget.TextView) p.findViewById(R.id.TextView_large_header)).getText().toString());
		assertEquals(2, p.listView.getAdapter().getCount());
		// Reorder: a long press on the first row's artist line lifts it, dragging it below the second swaps them.
		String first = member(p, 0);
		View artist = p.listView.getChildAt(0).findViewById(R.id.row2);
		// y is the vertical middle of the first row's artist line; holding a touch there for 1 s
		// of looper time lets the long press fire before the move.
		float y = artist.getTop() + artist.getHeight() / 2f;
		p.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// y plus the top of row 1 plus 10 px lands inside the second row, the drop point for the
		// lifted row.
		p.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y + p.listView.getChildAt(1).getTop() + 10, 0));
		p.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y + p.listView.getChildAt(1).getTop() + 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(first, member(p, 1));
		// Checks both the provider's play order and the adapter's view with id 1 at row 1, so the
		// swap reached storage and the list.
		assertEquals(first, ((TextView) p.listView.getAdapter().getView(1, null, p.listView).findViewById(1)).getText().toString());
	}

	@Test
	public void newPlaylistFromASongsMenuHoldsTheSongAndAnExistingNameTakesTheNext() throws Exception {
		Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class)).setup().get();
		settle();
		// Each pass opens song menu item 4, picks the new-playlist entry and types "Road"; on the
		// second pass that name already exists.
		for (int song = 0; song < 2; song++) {
			main.songAdapter.getView(song, null, main.lists[2]).findViewById(R.id.TextView_rowtracks).performLongClick();
			pick(4);
			pick(0);
			enter("Road");
		}
		Cursor c = app.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "name=?",
				new String[] { "Road" }, null);
		// A single row named "Road" shows the second pass reused the playlist rather than making
		// another.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		Cursor m = app.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", c.getLong(0)),
				new String[] { "title" }, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		StringBuilder titles = new StringBuilder();
		while (m.moveToNext())
			titles.append(m.getString(0)).append('|');
		c.close();
		m.close();
		// Members come back in play order, so the first song's title is followed by the second's.
		assertEquals("Afterglow|Blue Hour|", titles.toString());
	}

	private String member(PlaylistSelected p, int row) {
		Cursor c = app.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", p.playlistId),
				new String[] { "title" }, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		// A row beyond the member count leaves the cursor off its rows, and getString then fails.
		c.moveToPosition(row);
		String title = c.getString(0);
		c.close();
		return title;
	}

	@Test
	public void searchFindsSongsAndTheEmptySearchFindsNone() throws Exception {
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
		// No settle follows setText, so the results list is expected to update synchronously with
		// each change of the field.
		s.searchField.setText("harbor");
		assertEquals(5, s.resultsList.getAdapter().getCount());
		s.searchField.setText("zzz");
		assertEquals(0, s.resultsList.getAdapter().getCount());
	}

	@Test
	public void lovedRecentlyAddedAndMostPlayedListTheirSongs() throws Exception {
		Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class)).setup().get();
		settle();
		// This one played song is what the most-played screen is expected to list.
		main.songAdapter.getView(1, null, main.lists[2]).findViewById(R.id.TextView_rowtracks).performClick();
		settle();
		MediaUtils.saveTrackRating(app, "Circuit City", "Pulse Theory", "Voltage", 5, 7);
		android.content.ContentValues song = new android.content.ContentValues();
		song.put("title", "New Song");
		song.put("_data", "Music/new.mp3");
		// A fresh media row, expected as the only one the recently added screen lists.
		app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		// Playlist rows 2 and 1 open the loved and recently added screens; each captured intent is
		// built right away so the next click's intent does not replace it.
		main.playlistAdapter.getView(2, null, main.lists[4]).findViewById(R.id.row1).performClick();
		LovedSongs loved = Robolectric.buildActivity(LovedSongs.class, shadowOf(main).getNextStartedActivity()).setup().get();
		main.playlistAdapter.getView(1, null, main.lists[4]).findViewById(R.id.row1).performClick();
		RecentlyAddedSongs recent = Robolectric.buildActivity(RecentlyAddedSongs.class, shadowOf(main).getNextStartedActivity()).setup().get();
		MostPlayedSongs most = Robolectric.buildActivity(MostPlayedSongs.class, new Intent(app, MostPlayedSongs.class)).setup().get();
		settle();
		assertEquals(1, ((ListView) loved.findViewById(R.id.ListView01)).getAdapter().getCount());
		assertEquals(1, recent.list.getAdapter().getCount());
		assertEquals(1, most.listView.getAdapter().getCount());
	}

	@Test
	public void artistMoreScreenShowsSongsConcertsBioAndSimilarAndPlaysASong() throws Exception {
		webstandin.WebStandIn.start();
		try {
			ArtistMoreSelected a = Robolectric.buildActivity(ArtistMoreSelected.class,
					new Intent(app, ArtistMoreSelected.class).putExtra("artist", "Maya Quinn")).setup().get();
			// Up to 20 settle rounds of about 0.5 s each; the loop stops once the similar-artist
			// list has an adapter, and the other lists are read after that.
			for (int i = 0; i < 20 && a.similarArtistList.getAdapter() == null; i++)
				settle();
			StringBuilder songs = new StringBuilder();
			for (int i = 0; i < a.trackList.getAdapter().getCount(); i++)
				songs.append(a.trackList.getAdapter().getItem(i)).append('|');
			assertEquals("Blue Hour|Late Train|Paper Moon Waltz|Rooftop|", songs.toString());
			assertEquals("Maya Quinn Trio", ((EventListAdapter) a.albumList.getAdapter()).getEventTitle(0));
			assertEquals("A jazz singer and pianist who records with her trio.", a.bioList.getAdapter().getItem(0));
			assertEquals("Miles Davis", a.similarArtistList.getAdapter().getItem(0));
			// Position 2 is the third track, so the artist's 4 songs are queued and the service is
			// expected to be playing "Paper Moon Waltz".
			a.trackList.performItemClick(null, 2, 2);
			assertEquals(4, service.getQueueCopy().length);
			assertEquals("Paper Moon Waltz", service.getTitle().toString());
		} finally {
			// Stopped in finally so a failed assertion does not leave WebStandIn running into the
			// next test.
			webstandin.WebStandIn.stop();
		}
	}
}
