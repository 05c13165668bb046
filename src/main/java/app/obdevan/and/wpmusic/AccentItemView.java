/*
 * Builds a horizontal row with a 40 dp square swatch followed by a header-font label; callers fill
 * it through the setters and read back the colour it shows.
 */
package app.obdevan.and.wpmusic;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One row of WPThemeView: a colour swatch and the accent's name. */
final class AccentItemView extends LinearLayout {
	final WPThemeView themeView;
	private final View swatch;
	private final TextView label;
	private int accentColor;

	AccentItemView(final WPThemeView themeView, final Context context) {
		super(context);
		this.themeView = themeView;
		// Converts 40 dp to pixels, e.g. 80 px at density 2.0.
		final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		// These paddings, like the label's, are in raw pixels, not dp.
		setPadding(16, 8, 16, 8);
		swatch = new View(context);
		addView(swatch, new LayoutParams(size, size));
		label = new TextView(context);
		label.setTypeface(Fonts.header);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		label.setPadding(16, 0, 0, 0);
		addView(label);
	}

	final void setLabel(final String text) {
		label.setText(text);
	}

	final void setLabelColor(final int color) {
		label.setTextColor(color);
	}

	final void setAccentColor(final int color) {
		// The colour is kept next to the swatch, so getAccentColor returns exactly what is drawn.
		accentColor = color;
		swatch.setBackgroundColor(color);
	}

	final int getAccentColor() {
		return accentColor;
	}
}
