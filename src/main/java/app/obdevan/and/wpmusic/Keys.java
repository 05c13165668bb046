/*
 * Static holders for these settings, defaulting to no accent, a text colour of -1 (opaque white as
 * an ARGB int), the light theme and an alpha of 130.
 */
package app.obdevan.and.wpmusic;

/** Theme values the playback service reads from the settings for its widgets and notification. */
public final class Keys {
	public static int accentColor;
	public static int defaultTextColor = -1;
	public static boolean useDarkTheme;
	public static int defaultAlpha = 130;
}
