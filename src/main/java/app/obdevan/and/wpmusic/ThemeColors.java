/*
 * Holds app-wide colors. The accent, text color, alpha and theme flag are mutable statics, so
 * every reader sees changes made elsewhere.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Color;

public final class ThemeColors {
	public static int accentColor = Color.rgb(27, 161, 226);
	public static int defaultTextColor = Color.WHITE;
	public static int defaultAlpha = 130;
	public static boolean useDarkTheme = false;

	/**
	 * Divides each accent channel by val; adding black's zero channels changes nothing. For
	 * example, val 2 turns 27, 161, 226 into 13, 80, 113, and val 0 throws ArithmeticException.
	 */
	public final static int scaleAccent(int val){
		return  Color.rgb(
		(Color.red(accentColor) + Color.red(Color.BLACK)) / val,
		(Color.green(accentColor) + Color.green(Color.BLACK)) / val,
		(Color.blue(accentColor) + Color.blue(Color.BLACK)) / val
		);
	}

	/**
	 * Returns the accent at alpha 140 of 255, rebuilt on each call so it follows accent changes.
	 */
	public final static int getTranslucentAccent(){
		return Color.argb(140, Color.red(ThemeColors.accentColor),
				Color.green(ThemeColors.accentColor),
				Color.blue(ThemeColors.accentColor));
	}
	
	public static final int dimWhite = Color.argb(140,255,255,255);
	public static final int darkText = Color.rgb(24,24,24);
	public static final int faintWhite = Color.argb(80,255,255,255);
	public static final int faintestWhite = Color.argb(20,255,255,255);
}
