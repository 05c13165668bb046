/*
 * Mutable static colours; the values here are defaults until code assigns new ones.
 */
package com.taltelio.android.wp7ui;

/** Colours the toolkit's dialogs use; AccentColors.setAccent(int) derives dialogColor from the accent. */
public final class WPTheme {
	public static int dialogColor = 0xFF1F1F1F;
	public static int background = 0xFF000000;
}
