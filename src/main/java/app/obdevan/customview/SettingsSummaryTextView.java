/*
 * TextView that sets the app's regular typeface and turns off font padding in every constructor.
 */
package app.obdevan.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.obdevan.and.wpmusic.AppFonts;

public class SettingsSummaryTextView extends TextView {
	public SettingsSummaryTextView(Context context) {
		super(context);
		applyFont();
	}

	public SettingsSummaryTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public SettingsSummaryTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyFont();
	}
	
	private void applyFont() {
		setTypeface(AppFonts.regularTypeface);
		// Dropping font padding removes the extra ascent and descent space, so lines sit tighter.
		setIncludeFontPadding(false);
	}
}
