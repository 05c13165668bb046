/*
 * Holds the fixed accent palette and the accent in use as static state. setAccent changes the
 * accent, selectedLabelColor and WPTheme.dialogColor together, so every read after it sees the new
 * colours.
 */
package com.taltelio.android.wp7ui;

import android.graphics.Color;

/** The toolkit's accent colours: the choices, their names and the accent in use. */
public final class AccentColors {
	public static final int[] COLORS = {0xFFA4C400, 0xFF60A917, 0xFF008A00, 0xFF00ABA9, 0xFF1BA1E2, 0xFF0050EF,
		0xFF6A00FF, 0xFFAA00FF, 0xFFF472D0, 0xFFD80073, 0xFFA20025, 0xFFE51400, 0xFFFA6800, 0xFFF0A30A,
		0xFFE3C800, 0xFF825A2C, 0xFF6D8764, 0xFF647687, 0xFF76608A, 0xFF87794E};
	/**
	 * NAMES[i] names COLORS[i]; the two arrays have the same length.
	 */
	public static final String[] NAMES = {"lime", "green", "emerald", "teal", "cyan", "cobalt", "indigo", "violet",
		"pink", "magenta", "crimson", "red", "orange", "amber", "yellow", "brown", "olive", "steel", "mauve",
		"taupe"};
	public static final int COUNT = COLORS.length;
	/** The default accent (cyan). */
	public static final int DEFAULT = COLORS[4];
	private static int accent = DEFAULT;

	/** The accent in use; also the label colour of the selected accent. */
	public static int selectedLabelColor = DEFAULT;

	public static void setAccent(int color) {
		accent = color;
		selectedLabelColor = color;
		// The dialog colour is the accent at a quarter of each channel, fully opaque: a red of 200
		// becomes 50.
		WPTheme.dialogColor = Color.rgb(Color.red(color) / 4, Color.green(color) / 4, Color.blue(color) / 4);
	}

	public static int getAccent() {
		return accent;
	}
}
