/*
 * Vertical layout whose child 0 is a header strip it creates itself; its other children become the
 * pages. current picks the one page left visible. refresh rebuilds the header views and page
 * visibility from titles, pages and current, and showPage changes current and notifies
 * PageChangeListeners. Header clicks and horizontal flings both lead to showPage, while a tap on
 * the current header goes to the ReselectListener instead.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.obdevan.and.wpmusic.FontManager;

/**
 * Pivot: a row of page headers over pages that show one at a time. The pages are the children the
 * layout gives it; a header tap or a horizontal swipe selects a page.
 */
public class WPPivotControl extends LinearLayout implements View.OnClickListener {
	private final LinearLayout headers;
	private final ArrayList<View> pages = new ArrayList<View>();
	private final ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
	private final ArrayList<PageChangeListener> pageListeners = new ArrayList<PageChangeListener>();
	private final GestureDetector swipes;
	private ReselectListener reselectListener;
	private int current;
	private boolean swipeLocked;

	public WPPivotControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headers = new LinearLayout(context);
		final HorizontalScrollView strip = new HorizontalScrollView(context);
		strip.setHorizontalScrollBarEnabled(false);
		strip.addView(headers);
		// Inserted at index 0 in the constructor, before inflation adds the layout's children
		// after it.
		addView(strip, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// A fling counts only when swipes are not locked, there are at least two pages and
				// the horizontal speed is at least twice the vertical.
				if (swipeLocked || Math.abs(vx) < 2 * Math.abs(vy) || pages.size() < 2)
					return false;
				// A leftward fling (negative vx) asks for the next page, a rightward one for the
				// previous.
				showPage(ModuloUtil.modulo(current + (vx < 0 ? 1 : -1), pages.size()));
				return true;
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Starts at 1 to skip the header strip.
		for (int i = 1; i < getChildCount(); i++)
			pages.add(getChildAt(i));
		refresh();
	}

	/** Sets the header of page index; returns this for chaining. */
	public final WPPivotControl setHeader(int index, CharSequence title) {
		// Pads the list with empty titles up to index: setHeader(2, x) on an empty list gives "",
		// "", x.
		while (titles.size() <= index)
			titles.add("");
		titles.set(index, title);
		refresh();
		return this;
	}

	public final WPPivotControl setHeader(int index, int titleRes) {
		return setHeader(index, getContext().getText(titleRes));
	}

	/** Adds a header for the next page of the layout. */
	public final void addPage(int titleRes) {
		// The next index is the number of titles so far, so pages get headers in call order.
		setHeader(titles.size(), titleRes);
	}

	public final void addPageChangeListener(PageChangeListener listener) {
		pageListeners.add(listener);
	}

	public final void setReselectListener(ReselectListener listener) {
		reselectListener = listener;
	}

	/** Shows the first page. */
	public final void showFirstPage() {
		showPage(0);
	}

	/** Locks the pivot: swipes no longer change the page, only header taps and code do. */
	public final void lockSwipe() {
		swipeLocked = true;
	}

	/** Hides the header row. */
	public final void hideHeaders() {
		headers.setVisibility(GONE);
	}

	/** The index of the page showing. */
	public final int getCurrentPage() {
		return current;
	}

	/** Shows page index and tells the listeners. */
	public final void showPage(int index) {
		// Out-of-range indices are ignored, including any call made before pages exist.
		if (index < 0 || index >= pages.size())
			return;
		current = index;
		refresh();
		for (PageChangeListener l : pageListeners) {
			// Listeners get a scroll offset of index times the width (page 2 at width 480 gives
			// 960), then the selection.
			l.onPageScrolled(index * getWidth());
			l.onPageSelected(index);
		}
	}

	/** Rebuilds the headers and shows only the current page. */
	public final void refresh() {
		headers.removeAllViews();
		// A header is made only for pages that have both a title and a view.
		final int n = Math.min(titles.size(), pages.size());
		for (int i = 0; i < n; i++) {
			final TextView h = new TextView(getContext());
			h.setText(titles.get(i).toString().toLowerCase());
			h.setTypeface(FontManager.regularTypeface);
			h.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
			h.setTextColor(i == current ? Color.WHITE : Color.GRAY);
			h.setPadding(16, 0, 24, 8);
			// The header's id is its page index, which onClick reads back.
			h.setId(i);
			h.setOnClickListener(this);
			headers.addView(h);
		}
		for (int i = 0; i < pages.size(); i++)
			pages.get(i).setVisibility(i == current ? VISIBLE : GONE);
	}

	@Override
	public void onClick(View header) {
		if (header.getId() == current) {
			if (reselectListener != null)
				reselectListener.onReselect(current);
		} else
			showPage(header.getId());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The detector sees each touch before the children do; when onFling takes the gesture,
		// true makes the rest of the gesture come to this view.
		return swipes.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipes.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
