package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.view.View;

/** The options dialog: OptionsDialog under the short names its callers use. */
public class s extends OptionsDialog {
	public s(Context context, int padding) {
		super(context, padding);
	}

	public final void a(int[] stringIDs, boolean[] enabled, View.OnClickListener listener) {
		addOptions(stringIDs, enabled, listener);
	}
}
