/*
 * Builds toasts whose whole view is a white-text WPTextView on the current accent colour, which
 * replaces the platform's default toast frame. The resource-id overload resolves the text and
 * delegates to the text overload.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.Toast;

import com.taltelio.android.wp7ui.AccentColors;

import app.obdevan.and.wpmusic.FontManager;

/** A toast drawn as a flat accent bar with white text. */
public class WPToast extends Toast {
	public WPToast(Context context) {
		super(context);
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		final WPToast t = new WPToast(context);
		final WPTextView v = new WPTextView(context);
		v.setText(text);
		v.setTextColor(Color.WHITE);
		v.setTypeface(FontManager.regularTypeface);
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// Padding is in raw pixels, unlike the text size, which is given in dp.
		v.setPadding(24, 16, 24, 16);
		v.setBackgroundColor(AccentColors.getAccent());
		t.setView(v);
		t.setDuration(duration);
		return t;
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getText(resId), duration);
	}
}
