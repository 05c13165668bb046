/*
 * Horizontal scroll view whose single child row holds the pages side by side. It paints the title
 * itself in onDraw, and on release it scrolls to the page whose left edge is nearest. Size changes
 * post a PanoramaLayoutTask, which runs after the current pass.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import app.obdevan.and.wpmusic.FontManager;

/**
 * Panorama: pages side by side under a large title that scrolls at half their speed. A release
 * snaps to the nearest page.
 */
public class WPPanorama extends HorizontalScrollView {
	interface HeightListener {
		boolean hasHeight();

		void onHeightMeasured(int height);
	}

	HeightListener heightListener;
	int viewWidth, pageCount;
	private String title = "";
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WPPanorama(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Needed so onDraw runs and paints the title, since a ViewGroup skips drawing itself by
		// default.
		setWillNotDraw(false);
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTextSize(100);
	}

	/** The title's text size in pixels. */
	public final void setTitleSize(float size) {
		titlePaint.setTextSize(size);
		invalidate();
	}

	public final void setTitle(String title) {
		// Shown in lower case; null becomes empty.
		this.title = title == null ? "" : title.toLowerCase();
		invalidate();
	}

	/** The title's colour. */
	public final void setTitleColor(int color) {
		titlePaint.setColor(color);
		invalidate();
	}

	/** Releases the pages and listener. */
	public final void release() {
		heightListener = null;
		removeAllViews();
	}

	final int countPages() {
		// Pages are the children of the first child; with no child the count is 0.
		return getChildCount() == 0 ? 0 : ((ViewGroup) getChildAt(0)).getChildCount();
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		post(new PanoramaLayoutTask(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The header typeface is applied once FontManager has one.
		if (titlePaint.getTypeface() == null && FontManager.headerTypeface != null)
			titlePaint.setTypeface(FontManager.headerTypeface);
		// The canvas is already shifted by -scrollX, so x = scrollX/2 puts the title at -scrollX/2
		// on screen: 400 px of scroll moves it 200 px. The baseline sits at 0.8 of the text size.
		canvas.drawText(title, getScrollX() / 2f, titlePaint.getTextSize() * 0.8f, titlePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final boolean r = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && countPages() > 0) {
			final ViewGroup row = (ViewGroup) getChildAt(0);
			int best = 0;
			// With pages at lefts 0, 480 and 960 and scrollX 700, the distances are 700, 220 and
			// 260, so page 1 wins; a tie keeps the earlier page.
			for (int i = 1; i < row.getChildCount(); i++)
				if (Math.abs(row.getChildAt(i).getLeft() - getScrollX()) < Math.abs(row.getChildAt(best).getLeft() - getScrollX()))
					best = i;
			smoothScrollTo(row.getChildAt(best).getLeft(), 0);
		}
		return r;
	}
}
