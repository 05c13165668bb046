package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** The app's dialog: WPDialog under the short names its callers use. */
public class r extends WPDialog {
	public r(Context context) {
		super(context);
	}

	public r(Context context, boolean fullScreen) {
		super(context, fullScreen);
	}

	/** The negative (left) button. */
	public final r a(int textRes, DialogInterface.OnClickListener listener) {
		setNegativeButton(textRes, listener);
		return this;
	}

	/** The positive (right) button. */
	public final r b(int textRes, DialogInterface.OnClickListener listener) {
		setPositiveButton(textRes, listener);
		return this;
	}

	public final r a(String text, DialogInterface.OnClickListener listener) {
		setNegativeButton(text, listener);
		return this;
	}

	public final r b(String text, DialogInterface.OnClickListener listener) {
		setPositiveButton(text, listener);
		return this;
	}

	public final void a(View content) {
		setContent(content);
	}

	public final void a(CharSequence message) {
		setMessage(message);
	}

	/** Hides the negative button. */
	public final void b() {
		hideNegativeButton();
	}

	/** Shows the progress dots. */
	public final void c() {
		showProgress();
	}

	/** Hides the progress dots. */
	public final void d() {
		hideProgress();
	}

	/** Turns the positive button into "sign out". */
	public final void e() {
		setSignOutButton();
	}

	/** The positive button's listener. */
	public final void a(DialogInterface.OnClickListener listener) {
		setPositiveListener(listener);
	}
}
