/*
 * Applies an accent colour picked in one of two screens: a tile in AccentSelector, whose view id
 * indexes AccentColors.COLORS, or a row of WPThemeView that carries its own colour. Both paths
 * store the colour, update the in-memory accent and then close or refresh their screen.
 */
package app.obdevan.and.wpmusic;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.taltelio.android.wp7ui.AccentColors;

/** Makes the clicked accent the theme colour and stores it under "themecolor". */
final class AccentClickListener implements View.OnClickListener {
	/**
	 * Set only by the selector constructor, and its nullness picks the branch in onClick, so
	 * themeView must be non-null whenever this is null.
	 */
	private final AccentSelector selector;
	private final WPThemeView themeView;
	private final int color;

	AccentClickListener(final AccentSelector selector) {
		this.selector = selector;
		this.themeView = null;
		this.color = 0;
	}

	AccentClickListener(final WPThemeView themeView, final int color) {
		this.selector = null;
		this.themeView = themeView;
		this.color = color;
	}

	@Override
	public final void onClick(final View v) {
		if (selector != null) {
			// The clicked view's id must be a valid index into AccentColors.COLORS.
			apply(selector, AccentColors.COLORS[v.getId()]);
			selector.setResult(Activity.RESULT_OK);
			selector.finish();
		} else {
			apply(themeView.getContext(), color);
			themeView.refreshAccentSelection();
			if (themeView.dialog != null)
				themeView.dialog.dismiss();
		}
	}

	private static void apply(final Context context, final int accent) {
		// commit writes synchronously, so the value is stored before the screen closes.
		PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putInt("themecolor", accent).commit();
		ThemeColors.accentColor = accent;
		AccentColors.setAccent(accent);
	}
}
