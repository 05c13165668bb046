/*
 * Robolectric tests that query the installed media library through the ContentResolver, the same
 * way the app does. They cover artist albums, genre members, album song counts, videos, writable
 * playlists and the playlist menu, and the playback history database. Two helpers read one column
 * of any query into strings and resolve a row's _id by exact match.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SubMenu;
import android.widget.PopupMenu;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersAndLibraryTest {
	Context context;
	ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
		MediaLibrary.install();
	}

	/**
	 * Collects the column's values in cursor order; try-with-resources closes the cursor before
	 * the list is returned.
	 */
	private List<String> column(Uri uri, String col, String sel, String[] args, String sort) {
		final List<String> out = new ArrayList<>();
		try (Cursor c = resolver.query(uri, new String[] { col }, sel, args, sort)) {
			while (c.moveToNext())
				out.add(c.getString(0));
		}
		return out;
	}

	/**
	 * Returns the first match's _id; if nothing matches, get(0) throws and the test fails at the
	 * lookup.
	 */
	private long id(Uri uri, String col, String value) {
		return Long.parseLong(column(uri, "_id", col + " = ?", new String[] { value }, null).get(0));
	}

	@Test
	public void libraryAnswersFromItsInput() {
		final long maya = id(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, "artist", "Maya Quinn");
		// Sorting by album_key gives a stable order to compare against.
		assertEquals(List.of("City Sessions", "Quiet Rooms"),
				column(MediaStore.Audio.Artists.Albums.getContentUri("external", maya), "album", null, null, "album_key"));
		final long folk = id(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, "name", "Folk");
		assertEquals(List.of("Lantern", "Morning Light", "North Road", "Salt and Stone"),
				column(MediaStore.Audio.Genres.Members.getContentUri("external", folk), "title", null, null, "title"));
		// numsongs is read as a string, and exactly three songs are expected for that album.
		assertEquals(List.of("3"), column(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "numsongs", "album = ?",
				new String[] { "Circuit City" }, null));
		// Videos are ordered newest first by date_added.
		assertEquals(List.of("Circuit City Trailer", "Harbor Live"),
				column(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "title", null, null, "date_added DESC"));
	}

	@Test
	public void playlistsAreWritableAndListedInTheMenu() {
		final ContentValues v = new ContentValues();
		v.put(MediaStore.Audio.Playlists.NAME, "Road trip");
		// The inserted playlist's URI ends in its id, which is used to build the members URI.
		final Uri playlist = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v);
		final Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", ContentUris.parseId(playlist));
		final String[] titles = { "Voltage", "Blue Hour" };
		for (int i = 0; i < titles.length; i++) {
			final ContentValues m = new ContentValues();
			m.put("audio_id", id(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", titles[i]));
			// Members get play_order 0 and 1; moving one song to -1 afterwards and ordering by
			// play_order checks that updates on the members URI take effect.
			m.put("play_order", i);
			resolver.insert(members, m);
		}
		final ContentValues first = new ContentValues();
		first.put("play_order", -1);
		resolver.update(members, first, "audio_id = ?",
				new String[] { String.valueOf(id(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", "Blue Hour")) });
		assertEquals(List.of("Blue Hour", "Voltage"), column(members, "title", null, null, "play_order"));

		final SubMenu sub = new PopupMenu(context, new android.view.View(context)).getMenu().addSubMenu("add");
		// makePlaylistMenu fills the submenu; item 1 is expected to be the new playlist, with its
		// id in the intent's playlist extra.
		MusicUtils.makePlaylistMenu(context, sub);
		assertEquals("Road trip", sub.getItem(1).getTitle().toString());
		assertEquals(ContentUris.parseId(playlist), sub.getItem(1).getIntent().getLongExtra("playlist", -1));
	}

	@Test
	public void historyReturnsPlaysNewestFirst() {
		HistoryDatabase.init(context);
		// Each pair is a track id and an album id, and album 10 appears twice. PlayTime rises with
		// insertion order, so the distinct albums newest first are 30, 20, 10.
		final long[][] plays = { { 1, 10 }, { 3, 10 }, { 2, 20 }, { 4, 30 } };
		for (int i = 0; i < plays.length; i++) {
			final ContentValues cv = new ContentValues();
			cv.put("MediaType", "MUSIC");
			cv.put("Track_ID", plays[i][0]);
			cv.put("Album_ID", String.valueOf(plays[i][1]));
			cv.put("PlayTime", 1000 + i);
			cv.put("PlayCount", 1);
			DatabaseHelper.insertRow("PLAYBACK_HISTORY", cv);
		}
		final Cursor c = HistoryDatabase.query(
				"SELECT DISTINCT Album_ID FROM PLAYBACK_HISTORY WHERE MediaType = 'MUSIC' ORDER BY PlayTime DESC LIMIT 20", null);
		final List<Integer> ids = new ArrayList<>();
		while (c.moveToNext())
			ids.add(c.getInt(0));
		c.close();
		DatabaseHelper.close();
		assertEquals(List.of(30, 20, 10), ids);
	}
}
