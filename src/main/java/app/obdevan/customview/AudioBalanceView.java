/*
 * Extends the labelled slider with a second label right-aligned at the far end; both labels take
 * their colour from a static field shared by all instances.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.obdevan.and.wpmusic.ThemeColors;

/** Left/right balance slider with a label at each end, drawn in the accent colour. */
public class AudioBalanceView extends BassBoostView {
	private static int labelColor = ThemeColors.accentColor;
	private String right = "";

	public AudioBalanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Makes every balance view take the current accent on its next draw. */
	public static void refreshColors() {
		labelColor = ThemeColors.accentColor;
	}

	public final void setLabels(String left, String right, Typeface typeface) {
		this.right = right;
		setLabel(left, typeface);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// The colour is set before the parent draws, so the left label uses it too.
		labelPaint.setColor(labelColor);
		super.onDraw(canvas);
		// x is the width minus the right padding minus the text width, so the label ends at the
		// padding; y is the text size, placing it one line from the top.
		canvas.drawText(right, getWidth() - getPaddingRight() - labelPaint.measureText(right), labelPaint.getTextSize(), labelPaint);
	}
}
