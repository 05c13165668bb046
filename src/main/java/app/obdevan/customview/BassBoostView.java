/*
 * SeekBar subclass that draws its label after the bar, so the text sits on top; the text is 12
 * times the screen density in size and dim white.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.SeekBar;

import app.obdevan.and.wpmusic.ThemeColors;

/** Strength slider with a label drawn over its left end. */
public class BassBoostView extends SeekBar {
	final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	String label = "";

	public BassBoostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		labelPaint.setTextSize(getResources().getDisplayMetrics().density * 12);
		labelPaint.setColor(ThemeColors.dimWhite);
	}

	public final void setLabel(String label, Typeface typeface) {
		this.label = label;
		labelPaint.setTypeface(typeface);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A baseline at the text size puts the label just inside the top edge, starting at the
		// left padding.
		canvas.drawText(label, getPaddingLeft(), labelPaint.getTextSize(), labelPaint);
	}
}
