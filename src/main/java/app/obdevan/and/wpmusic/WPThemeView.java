/*
 * Builds an accent color picker entirely in code. A white "ACCENTS" header sits above a scroll
 * view holding a vertical column of AccentItemView entries, all over a mostly opaque black
 * background. Every constructor runs buildLayout first, and only the dialog constructor then
 * stores a dialog. Each entry's AccentClickListener receives this view and that entry's color.
 * refreshAccentSelection marks the entry equal to AccentColors.getAccent(); it runs at the end of
 * buildLayout and is package-visible so it can be called again.
 */
package app.obdevan.and.wpmusic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.AccentColors;

/**
 * Panel listing the accent colors to choose from. It may be shown inside a
 * dialog or used as a regular view.
 */
public final class WPThemeView extends RelativeLayout {
	/**
	 * Null unless the dialog constructor was used, and assigned only after buildLayout has
	 * returned.
	 */
	Dialog dialog;
	private android.widget.LinearLayout accentContainer;

	public WPThemeView(Context context, Dialog dialog) {
		super(context);
		buildLayout(context);
		this.dialog = dialog;
	}

	public WPThemeView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		buildLayout(context);
	}

	/**
	 * defStyle is not passed on, so this behaves like the two-argument constructor.
	 */
	public WPThemeView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet);
		buildLayout(context);
	}

	private void buildLayout(Context context) {
		ScrollView sv = new ScrollView(context);
		LayoutParams slp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The 60 px top margin leaves room for the header, which is a direct child of this layout
		// placed above the scroll view.
		slp.topMargin = 60;
		slp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		sv.setLayoutParams(slp);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			sv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		sv.setVerticalScrollBarEnabled(false);
		sv.setFadingEdgeLength(0);
		sv.setHorizontalScrollBarEnabled(false);
		// All margins and paddings in this method are raw pixels, not dip.
		setPadding(0, 16, 0, 0);
		TextView tc = new TextView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 16;
		tc.setText("ACCENTS");
		tc.setTextColor(Color.WHITE);
		tc.setTypeface(Fonts.header);
		tc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		tc.setLayoutParams(lp);
		addView(tc);
		accentContainer = new LinearLayout(context);
		accentContainer.setPadding(0, 8, 0, 0);
		accentContainer.setOrientation(LinearLayout.VERTICAL);
		// One entry per index below AccentColors.COUNT. Each takes its label from AccentColors.NAMES and its color from
		// AccentColors.COLORS at the same index, and its click listener keeps that color.
		for (int i = 0; i < AccentColors.COUNT; i++) {
			AccentItemView thumb = new AccentItemView(this, context);

			thumb.setLabel(AccentColors.NAMES[i]);
			thumb.setAccentColor(AccentColors.COLORS[i]);
			thumb.setOnClickListener(new AccentClickListener(this, AccentColors.COLORS[i]));
			accentContainer.addView(thumb);
		}
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 24;
		lp.rightMargin = 24;
		lp.alignWithParent = true;
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sv.addView(accentContainer);
		addView(sv);
		// An alpha of 230 out of 255 makes the black background about 90 percent opaque.
		setBackgroundColor(Color.argb(230, 0, 0, 0));
		refreshAccentSelection();
	}

	/**
	 * Every child of the container is an AccentItemView, because buildLayout adds nothing else,
	 * which is what the cast relies on.
	 */
	final void refreshAccentSelection() {
		int thumbCount = accentContainer.getChildCount();
		for (int i = 0; i < thumbCount; i++) {
			AccentItemView thumb = (AccentItemView) accentContainer
					.getChildAt(i);
			// Highlight the entry matching the current accent color
			if (thumb.getAccentColor() == AccentColors.getAccent()) {
				thumb.setLabelColor(AccentColors.selectedLabelColor);
			} else {
				thumb.setLabelColor(Color.WHITE);
			}
		}
	}
}
