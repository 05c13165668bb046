/*
 * ViewSwitcher calls makeView for each child it needs; every returned view is white 18 dp text in
 * the regular font, capped at three lines.
 */
package app.obdevan.and.wpmusic;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;
import android.view.View;
import android.widget.ViewSwitcher;

/**
 * Makes the text views of the history panel's track info switcher.
 */
final class TrackInfoFactory implements ViewSwitcher.ViewFactory {
	final MainHome home;

	TrackInfoFactory(MainHome home) {
		this.home = home;
	}

	@Override
	public final View makeView() {
		TextView t = new TextView(home);
		t.setTypeface(AppFonts.regularTypeface);
		t.setTextColor(Color.WHITE);
		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		t.setMaxLines(3);
		return t;
	}
}
