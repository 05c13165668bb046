/*
 * Draws a text string on at most two lines, positioned by its own measurements rather than by
 * TextView layout. If the text is a single word or fits the width, it is drawn once on the bottom
 * baseline. Otherwise, with bottom gravity, words are added until the measured line reaches the
 * view width. The last prefix that fitted is drawn at half height and the remaining words on the
 * bottom line. Text starts empty, and gravity starts as BOTTOM.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import app.obdevan.and.wpmusic.AppFonts;

public class ReducedLineSpacingTextView extends View {
	private final Paint paint;
	private String text;
	private Rect textBounds;
	private int gravity;
	public ReducedLineSpacingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = "";
		textBounds = new Rect();
		paint = new Paint();
		gravity = Gravity.BOTTOM;
		initPaint();
	}

	public ReducedLineSpacingTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		text = "";
		textBounds = new Rect();
		paint = new Paint();
		gravity = Gravity.BOTTOM;
		initPaint();
	}
	
	private void initPaint() {
		paint.setTypeface(AppFonts.regularTypeface);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String[] array = text.split(" ");
		// textBounds.right gives the rendered width measured from the drawing origin.
		paint.getTextBounds(text, 0, text.length(), textBounds);
		if (array.length < 2 || textBounds.right < getWidth()) {
			// Lifting the baseline by textBounds.bottom keeps descenders inside the view.
			canvas.drawText(text, 0, getHeight() - textBounds.bottom, paint);
		} else {
			if (gravity == Gravity.BOTTOM) {
				// On exit, index points at the word that overflowed, so the second line starts
				// with it. Example: if only "alpha beta" fits "alpha beta gamma", the top line is
				// "alpha beta" and the bottom line is "gamma".
				int index = -1;
				// Cleared so that the loop condition passes on its first check.
				textBounds.right = 0;
				String firstLineStr = "";
				String secondLineStr = "";
				// add words until the line overflows; the last fitting line goes on top
				while (textBounds.right < getWidth() && index < array.length) {
					index++;
					String candidate = secondLineStr + ((index == 0) ? "" : " ") + array[index];
					paint.getTextBounds(candidate, 0, candidate.length(), textBounds);
					firstLineStr = secondLineStr;
					secondLineStr = candidate;
				}
				canvas.drawText(firstLineStr, 0, getHeight()/2, paint);
				firstLineStr = "";
				if (index < array.length) {
					for (int i = index; i < array.length; i++)
						firstLineStr += ((i == index) ? "" : " ") + array[i];
					canvas.drawText(firstLineStr, 0, getHeight() - textBounds.bottom, paint);
				}
			}
		}
	}
}
