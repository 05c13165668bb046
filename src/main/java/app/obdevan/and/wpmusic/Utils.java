/*
 * Static helpers that mostly forward to MediaUtils, plus small formatters for jump-grid letters
 * and month and weekday names, and a screen-sized artist background.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormatSymbols;

/** Helpers of the list adapters, image loaders and the lock screen. */
public final class Utils {
	public static final String API_KEY = "YOUR_LASTFM_API_KEY";

	public static void CopyStream(InputStream in, OutputStream out) {
		MediaUtils.copyStream(in, out);
	}

	public static Bitmap decodeFileSize(File f, int size) {
		return MediaUtils.decodeSampledBitmap(f, size, 1);
	}

	public static Bitmap decodenormalFile(File f, int size) {
		return MediaUtils.decodeSampledBitmap(f, size, 1);
	}

	/** The index letter of a name: its first letter in lower case, "#" for anything else. */
	public static String TrimMe(String s) {
		return MediaUtils.getFirstLetter(s).toLowerCase();
	}

	/** The letter of tile 0 to 26 of the jump grid: "#", then "a" to "z". */
	public static String gridletters(int position) {
		// Example: position 3 gives 'a' + 2, which is c; positions above 26 run past z.
		return position == 0 ? "#" : String.valueOf((char) ('a' + position - 1));
	}

	/** Month 1 to 12 as its name. */
	public static String convertmonth(int month) {
		// Names come from the default locale; month 0 or 13 throws ArrayIndexOutOfBoundsException.
		return new DateFormatSymbols().getMonths()[month - 1];
	}

	/** Calendar.DAY_OF_WEEK (1 Sunday to 7 Saturday) as its name. */
	public static String convertweekday(int day) {
		// getWeekdays is indexed from 1, so day is used as the index unchanged.
		return new DateFormatSymbols().getWeekdays()[day];
	}

	/** A screen-sized, faint background from the artist's first last.fm image; null when none. */
	public static Bitmap getBackground(Context context, String artist, Display display) throws Exception {
		final Point size = new Point();
		// The display's size sets the target width and height of the background images.
		display.getSize(size);
		final BackgroundImages images = new BackgroundImages(size.x, size.y);
		// A count above zero means at least one image was found; only the first is used.
		return images.getImages(artist) > 0 ? images.getImage(0) : null;
	}
}
