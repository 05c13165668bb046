package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.widget.Toast;

/** Short form of WPToast.makeText. */
public final class WPT {
	public static Toast a(Context context, CharSequence text, int duration) {
		return WPToast.makeText(context, text, duration);
	}

	public static Toast a(Context context, int resId, int duration) {
		return WPToast.makeText(context, resId, duration);
	}
}
