/*
 * Holds typefaces under the names the widget toolkit reads; loadFonts decides whether to reload
 * based on fontsLoaded, and share copies AppFonts' results into these fields.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.graphics.Typeface;

/** The toolkit's names for the typefaces AppFonts loads; AppFonts.loadFonts fills them. */
public final class FontManager {
	public static Typeface regularTypeface, boldTypeface, headerTypeface, labelTypeface, textTypeface;
	public static boolean fontsLoaded;

	/** Loads the fonts once; after fontsLoaded is cleared, loads them again from the settings. */
	public static void loadFonts(Context context) {
		// Clearing AppFonts.loaded forces AppFonts to read the fonts again instead of reusing what
		// it holds.
		if (!fontsLoaded) {
			AppFonts.loaded = false;
			AppFonts.loadFonts(context);
		}
	}

	/**
	 * Bold doubles as the label face and regular as the text face, and setting fontsLoaded makes
	 * the next loadFonts call skip reloading.
	 */
	static void share() {
		regularTypeface = AppFonts.regularTypeface;
		boldTypeface = AppFonts.boldTypeface;
		headerTypeface = AppFonts.headerTypeface;
		labelTypeface = AppFonts.boldTypeface;
		textTypeface = AppFonts.regularTypeface;
		fontsLoaded = true;
	}
}
