/*
 * Draws a small grip of six dots in two staggered columns, using a brighter colour while
 * highlighted.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.obdevan.and.wpmusic.ThemeColors;

/**
 * Grip drawn as two staggered columns of dots.
 */
public class DragHandleView extends View {

	private final Paint paint = new Paint();
	private int normalColor = ThemeColors.faintestWhite;
	private boolean highlighted = true;

	public DragHandleView(Context context) {
		super(context);
		init();
	}

	public DragHandleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragHandleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setBackgroundColor(Color.TRANSPARENT);
		paint.setColor(normalColor);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Repaints only when the flag actually changes value.
	 */
	public final void setHighlighted(boolean value) {
		boolean lastValue = this.highlighted;

		this.highlighted = value;

		if (lastValue) {
			if (!this.highlighted) {
				invalidate();
			}
		} else {
			if (this.highlighted) {
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();

		// The dot radius is a fifteenth of the height and rows are a seventh apart; at height 105
		// that gives radius 7, with rows 15 px apart starting 7 px down.
		final float radius = h / 15;
		paint.setColor(highlighted ? ThemeColors.faintWhite : normalColor);
		paint.setStrokeWidth(radius);

		// The left column uses rows 2, 4 and 6, and the right column, shifted a third of the width
		// across, uses rows 1, 3 and 5, so the dots alternate between columns down the grip.
		for (int x = 0; x < 2; x++) {
			for (int y = 0; y < 7; y++) {
				if (x == 0) {
					if (y == 2 || y == 4 || y == 6) {
						canvas.drawCircle(radius + (radius) + x * w / 3, y * h / 7 + radius, radius, paint);
					}
				}
				if (x == 1) {
					if (y == 1 || y == 3 || y == 5) {
						canvas.drawCircle(radius + (radius) + x * w / 3, y * h / 7 + radius, radius, paint);
					}
				}
			}

		}
		super.onDraw(canvas);
	}
}
