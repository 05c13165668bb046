package com.taltelio.android.wp7ui.widget;

/** Told the index of a WPPivotControl page whose header is tapped while it shows. */
public interface ReselectListener {
	void onReselect(int page);
}
