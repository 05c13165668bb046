/*
 * Builds a 4-column grid of square letter tiles from a cursor. setCursor finds the first row for
 * each letter, colours each tile by whether its letter occurs, and stores that row position as the
 * tile's id for the shared click handler. The grid lives in an owner dialog. close fades it out
 * and hands removal to JumpViewDismisser, and jumps reach the JumpListener through indexListener.
 */
package com.taltelio.android.wp7ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridLayout;
import android.widget.TextView;

import com.taltelio.android.wp7ui.AccentColors;

import app.obdevan.and.wpmusic.FontManager;

/**
 * Jump grid: a tile for '#' and each letter, plus a search tile. A tile whose letter starts an
 * entry of the cursor jumps the list to that entry's position; the others are greyed out.
 */
public class WPJumpView extends GridLayout {
	/**
	 * Index 0 ('#') also collects text that starts with anything outside a-z.
	 */
	private static final String LETTERS = "#abcdefghijklmnopqrstuvwxyz";
	final Context context;
	Dialog ownerDialog;
	IndexChangeListener indexListener;
	private JumpListener jumpListener;
	private boolean closing;
	/** With showSearchTile set, a search tile comes first. */
	public boolean showSearchTile;

	public WPJumpView(Context context) {
		super(context);
		this.context = context;
		setColumnCount(4);
		setBackgroundColor(0xE6000000);
		// Forwards index changes to whatever jump listener is set at that moment.
		indexListener = new IndexChangeListener() {
			@Override
			public void onIndexChanged(int newIndex) {
				if (jumpListener != null)
					jumpListener.onJump(newIndex);
			}
		};
	}

	public final void setOwnerDialog(Dialog dialog) {
		ownerDialog = dialog;
	}

	public final void setJumpListener(JumpListener listener) {
		jumpListener = listener;
	}

	/** Builds the tiles from the first text column of the cursor's rows. */
	public final void setCursor(Cursor cursor) {
		removeAllViews();
		// first[i] is the cursor position of the first row whose text starts with LETTERS[i], or
		// NO_ID if no row does.
		final int[] first = new int[LETTERS.length()];
		java.util.Arrays.fill(first, View.NO_ID);
		final int col = textColumn(cursor);
		if (cursor != null && col >= 0 && cursor.moveToFirst()) {
			do {
				final String t = cursor.getString(col);
				// Null, empty and non-letter text go to '#' because indexOf gives -1 and max
				// clamps it to 0; 'Beck' and 'beck' both map to 'b'.
				final int i = t == null || t.isEmpty() ? 0 : Math.max(0, LETTERS.indexOf(Character.toLowerCase(t.charAt(0))));
				// Only the first row per letter is kept: rows Abba, Adele, Beck give a at 0 and b
				// at 2. The loop leaves the cursor after its last row.
				if (first[i] == View.NO_ID)
					first[i] = cursor.getPosition();
			} while (cursor.moveToNext());
		}
		// Added before the letters, so the search tile takes the first cell.
		if (showSearchTile) {
			final TextView s = tile("\u2315", AccentColors.getAccent());
			s.setOnClickListener(new SearchLauncher(this));
		}
		final JumpItemClickListener click = new JumpItemClickListener(this);
		for (int i = 0; i < LETTERS.length(); i++) {
			final TextView t = tile(LETTERS.substring(i, i + 1), first[i] == View.NO_ID ? Color.DKGRAY : AccentColors.getAccent());
			// The tile id carries the jump target; letters with no rows get NO_ID and a grey tile.
			t.setId(first[i]);
			t.setOnClickListener(click);
		}
	}

	private static int textColumn(Cursor c) {
		if (c == null)
			return -1;
		// Named columns win in this order; otherwise column 1 when there are two or more columns,
		// else column 0. A null cursor gives -1, so every tile is grey.
		for (String n : new String[] {"title", "album", "artist", "name"})
			if (c.getColumnIndex(n) >= 0)
				return c.getColumnIndex(n);
		return c.getColumnCount() > 1 ? 1 : 0;
	}

	private TextView tile(String label, int color) {
		final TextView t = new TextView(context);
		// 72dp converted to pixels for the tile's side; the margins are 4 raw pixels.
		final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
		t.setText(label);
		t.setTypeface(FontManager.regularTypeface);
		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
		t.setTextColor(Color.WHITE);
		t.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		t.setBackgroundColor(color);
		final LayoutParams lp = new LayoutParams();
		lp.width = size;
		lp.height = size;
		lp.setMargins(4, 4, 4, 4);
		addView(t, lp);
		return t;
	}

	/** Fades out, then removes the view and dismisses its dialog. */
	final void close() {
		// The closing flag turns later calls into no-ops, so the fade starts only once.
		if (closing)
			return;
		closing = true;
		final Animation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(150);
		fade.setAnimationListener(new JumpViewDismisser(this, context, this));
		startAnimation(fade);
	}

	/** Hook run before the listener hears of a jump. */
	final void beforeIndexChange() {
		setEnabled(false);
	}

	final void prepareClose() {
		setClickable(false);
	}

	final void finishClose() {
		setVisibility(GONE);
	}

	final void beforeRemove() {
		clearAnimation();
	}
}
