/*
 * Top bar and header typefaces, read only after FontManager has been made to load; title and
 * volume both use the regular face.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.graphics.Typeface;

/** Typefaces of the top bar and small headers, taken from FontManager. */
public final class Fonts {
	public static Typeface title, volume, header;

	public static void loadFonts(Context context) {
		FontManager.loadFonts(context);
		title = FontManager.regularTypeface;
		volume = FontManager.regularTypeface;
		header = FontManager.boldTypeface;
	}
}
