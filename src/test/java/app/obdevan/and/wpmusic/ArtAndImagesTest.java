/*
 * Robolectric tests that check where album art comes from and how it is cached, scaled, blurred
 * and looked up. They run with native graphics so bitmap pixels are real. Small helpers build
 * solid-colour bitmaps, write them as PNG and resolve album ids from the media store. shownFor
 * drives the asynchronous AlbumArtLoader2 and polls until a drawable reaches the switcher. Tests
 * stage files on external storage and call MediaLibrary.install() before querying album ids.
 */
package app.obdevan.and.wpmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import app.util.FileUtils;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageSwitcher;
import android.graphics.Canvas;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtAndImagesTest {

	/**
	 * Returns an ARGB_8888 bitmap filled with one colour, so reading a single pixel tells which
	 * source an image came from.
	 */
	static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/**
	 * PNG is lossless, so a colour read back from the decoded file matches the colour written.
	 */
	static void writePng(Bitmap b, File f) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Returns the _id of the first album row with exactly this name; it relies on the row
	 * existing, because moveToFirst's result is not checked.
	 */
	static int albumId(String album) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[]{"_id"}, "album=?", new String[]{album}, null);
		c.moveToFirst();
		int id = c.getInt(0);
		c.close();
		return id;
	}

	/**
	 * Single-slot holder that the overriding switcher writes and shownFor reads; it is an array so
	 * the anonymous class can assign into it.
	 */
	static final Drawable[] shown = new Drawable[1];

	/**
	 * Clears the slot and starts the load, then waits up to 200 rounds of 20 ms (about 4 s). Each
	 * round idles the main looper so posted results are delivered; the method returns null if
	 * nothing arrives in time.
	 */
	static Drawable shownFor(AlbumArtLoader2 loader, ImageSwitcher switcher, int albumId) throws Exception {
		shown[0] = null;
		loader.showInSwitcher(switcher, albumId);
		for (int i = 0; i < 200 && shown[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shown[0];
	}

	@Test
	public void homeCoverComesFromTheLibraryOrTheArtCacheOrFallsBackToThePlaceholder() throws Exception {
		// Stages three art sources: a cover.png in one album's folder, artwork embedded in an MP3
		// tag of another, and a file in the hard art cache for a third; the fourth album queried
		// later has none of these.
		File music = new File(Environment.getExternalStorageDirectory(), "Music/Maya Quinn"), png = File.createTempFile("art", ".png");
		new File(music, "Quiet Rooms").mkdirs();
		writePng(solid(64, 64, Color.GREEN), new File(music, "Quiet Rooms/cover.png"));
		// NowPlayingTest.mp3 creates the file that the 8x8 yellow artwork tag is then committed
		// into.
		NowPlayingTest.mp3(new File(music, "City Sessions/01 Rooftop.mp3"));
		writePng(solid(8, 8, Color.YELLOW), png);
		AudioFile song = AudioFileIO.read(new File(music, "City Sessions/01 Rooftop.mp3"));
		song.getTagOrCreateAndSetDefault().setField(ArtworkFactory.createArtworkFromFile(png));
		song.commit();
		MediaLibrary.install();
		Context app = RuntimeEnvironment.getApplication();
		// Asks for a 4x4 result, so pixel (1,1) lies inside it; yellow there shows the embedded
		// tag art was read.
		assertEquals(Color.YELLOW, FileUtils.getArtworkQuick(app, albumId("City Sessions"), 4, 4).getPixel(1, 1));
		// The cache key is the album name joined directly to the artist name with no separator;
		// the loader has to build the same key for the magenta art to be found.
		writePng(solid(64, 64, Color.MAGENTA), new ArtFileLocator(true).locate("Tidal Songs" + "The Harbor Lights"));
		AlbumArtLoader2 loader = new AlbumArtLoader2(app, 32, 32);
		// Overriding setImageDrawable captures what the loader hands to the switcher instead of
		// displaying it.
		ImageSwitcher switcher = new ImageSwitcher(app) {
			@Override
			public void setImageDrawable(Drawable d) {
				shown[0] = d;
			}
		};
		Drawable art = shownFor(loader, switcher, albumId("Tidal Songs"));
		assertTrue(art instanceof ArtDrawable);
		assertEquals(Color.MAGENTA, ((ArtDrawable) art).bitmap.getPixel(5, 5));
		assertEquals(Color.GREEN, ((ArtDrawable) shownFor(loader, switcher, albumId("Quiet Rooms"))).bitmap.getPixel(5, 5));
		// An album with no art anywhere yields a ColorDrawable in ThemeColors.darkText as the
		// placeholder.
		Drawable none = shownFor(loader, switcher, albumId("Winter Maps"));
		assertEquals(ThemeColors.darkText, ((ColorDrawable) none).getColor());
		loader.release();
	}

	@Test
	public void cacheNamesFilesByKeyAndKeepsHardAndSoftApart() throws Exception {
		// Hard and soft locators use separate directories. Plain names and numbers keep their text
		// as the file name, while a URL is stored under its String.hashCode() in decimal.
		ArtFileLocator hard = new ArtFileLocator(true), soft = new ArtFileLocator(false);
		assertEquals("-12345.mp3", hard.getFile("-12345.mp3").getName());
		assertEquals("42", hard.getFile("42").getName());
		String url = "http://img.example/a/b.jpg?x=1";
		assertEquals(String.valueOf(url.hashCode()), hard.getFile(url).getName());
		// locate and getArtFile agree across instances, so the path depends only on the key and
		// the hard/soft choice.
		assertEquals(hard.locate("Back in BlackAC/DC"), new ArtFileLocator(true).getArtFile("Back in BlackAC/DC"));
		assertEquals(hard.getDirectory(), hard.locateFile("Back in BlackAC/DC").getParentFile());
		assertNotEquals(hard.getDirectory(), soft.getDirectory());

		// One file goes into the hard cache so the final exists check can show that clearing the
		// soft cache leaves it alone.
		writePng(solid(4, 4, Color.RED), hard.getFile("kept"));
		writePng(solid(4, 4, Color.RED), soft.getFile(url));
		writePng(solid(4, 4, Color.RED), soft.getFile("other"));
		assertEquals(2, soft.getFileCount());
		assertTrue(soft.getTotalSize() > 0);
		// deleteAll returns the number of files it removed, here the two soft entries.
		assertEquals(2, soft.deleteAll());
		assertEquals(0, soft.getFileCount());
		assertTrue(hard.getFile("kept").exists());
	}

	@Test
	public void downloadedImagesAreKeptInTheCache() throws Exception {
		// Serves an 8x6 blue PNG from a local HttpServer. The second load runs after the server is
		// stopped, so it can succeed only from the file the first load cached.
		final byte[][] png = new byte[1][];
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		solid(8, 6, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		png[0] = bytes.toByteArray();
		// Port 0 lets the OS pick any free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, png[0].length);
			OutputStream o = ex.getResponseBody();
			o.write(png[0]);
			o.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png";
		try {
			assertEquals(8, new ArtFileLocator(true).loadBitmap(url).getWidth());
		} finally {
			server.stop(0);
		}
		Bitmap again = new ArtFileLocator(true).loadBitmap(url);
		assertEquals(6, again.getHeight());
		assertEquals(Color.BLUE, again.getPixel(3, 3));
	}

	@Test
	public void scalingCropsTheCentreAndKeepsAtLeastTheAskedSize() throws Exception {
		// A 300x100 image whose middle third is green. Cropping the centre square and scaling it
		// to 50 leaves only green, so pixels near both the left and right edges must be green.
		Bitmap wide = solid(300, 100, Color.RED);
		for (int x = 100; x < 200; x++)
			for (int y = 0; y < 100; y++)
				wide.setPixel(x, y, Color.GREEN);
		Bitmap square = new ArtworkScaler(wide, 50).getBitmap();
		assertEquals(50, square.getWidth());
		assertEquals(Color.GREEN, square.getPixel(2, 25));
		assertEquals(Color.GREEN, square.getPixel(47, 25));
		// A null source gives a null bitmap instead of throwing.
		assertNull(new ArtworkScaler(null, 50).getBitmap());

		File f = File.createTempFile("art", ".png");
		writePng(solid(400, 400, Color.GRAY), f);
		// A 400x400 file decoded for 100 comes back at 100 wide, but asking for 101 gives 200. The
		// result never drops below the asked size, so the decode cannot go from 200 down to 100.
		assertEquals(100, ImageLoader2.decode(f, 100, 1).getWidth());
		assertEquals(200, ImageLoader2.decode(f, 101, 1).getWidth());
	}

	@Test
	public void blurAveragesAndDefaultCoverShowsOneDisc() {
		// Alternating one-pixel black and white columns blurred with 8 should pull the centre
		// towards grey, so its red channel must land strictly between 60 and 200 rather than at 0
		// or 255.
		Bitmap stripes = solid(16, 16, Color.BLACK);
		for (int x = 0; x < 16; x += 2)
			for (int y = 0; y < 16; y++)
				stripes.setPixel(x, y, Color.WHITE);
		Bitmap out = solid(16, 16, Color.TRANSPARENT);
		BlurDrawable blur = new BlurDrawable(stripes, 8);
		blur.setBounds(0, 0, 16, 16);
		blur.draw(new Canvas(out));
		int grey = Color.red(out.getPixel(8, 8));
		assertTrue(grey > 60 && grey < 200);
		// Drawing a BlurDrawable built with a null bitmap must not throw.
		new BlurDrawable(null).draw(new Canvas(out));

		// The default cover is expected to show an accent-coloured disc at the centre and the
		// darkText background at the corner.
		DefaultCoverDrawable cover = new DefaultCoverDrawable();
		cover.setBounds(0, 0, 30, 30);
		cover.draw(new Canvas(out = solid(30, 30, Color.TRANSPARENT)));
		assertEquals(ThemeColors.accentColor, out.getPixel(15, 15));
		assertEquals(ThemeColors.darkText, out.getPixel(1, 1));
	}

	@Test
	public void coverLookupPicksTheNamedAlbumAtFullSize() throws Exception {
		// Two search results as JSON. pickCover matches collectionName ignoring case and rewrites
		// the 100x100bb size in the URL to 600x600bb.
		JSONArray results = new JSONArray("[{\"collectionName\":\"Help\",\"artworkUrl100\":\"http://a/1/100x100bb.jpg\"},"
				+ "{\"collectionName\":\"Abbey Road\",\"artworkUrl100\":\"http://a/2/100x100bb.jpg\"}]");
		assertEquals("http://a/2/600x600bb.jpg", AlbumArtLookup.pickCover(results, "abbey road"));
		// With no name match the first result is used; an empty array gives null.
		assertEquals("http://a/1/600x600bb.jpg", AlbumArtLookup.pickCover(results, "Let It Be"));
		assertNull(AlbumArtLookup.pickCover(new JSONArray(), "Help"));
	}
}
