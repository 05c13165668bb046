/*
 * Sets the shared regular typeface on every text view built in code or from layout XML, and skips
 * it while FontManager has none loaded.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.obdevan.and.wpmusic.FontManager;

/** A TextView in the toolkit's regular typeface. */
public class WPTextView extends TextView {
	public WPTextView(Context context) {
		this(context, null);
	}

	public WPTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (FontManager.regularTypeface != null)
			setTypeface(FontManager.regularTypeface);
	}
}
