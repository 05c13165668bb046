/*
 * Draws three dots in a vertical column, or in a row after rotateDots, on a transparent
 * ImageButton. On ICS and later, touch events set pressed, and the dots turn accent while held.
 * Otherwise they use the colour given to setColor. rotateDots sets a fixed 90-degree turn about
 * the centre, which applies to the dots only.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusic.ThemeColors;

public class ThreeDotsView extends ImageButton {
	private final Paint paint;

	private boolean pressed;
	private int color;
	/**
	 * Degrees: 0 at first, 90 after rotateDots.
	 */
	private int rotation;
	public ThreeDotsView(Context context) {
		super(context);

		pressed = false;
		color = Color.WHITE;
		paint = new Paint();
		rotation = 0;
		initPaint();
	}

	public ThreeDotsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		pressed = false;
		color = Color.WHITE;
		rotation = 0;
		paint = new Paint();
		initPaint();
	}

	public ThreeDotsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		pressed = false;
		color = Color.WHITE;
		rotation = 0;
		paint = new Paint();
		initPaint();
	}

	private void initPaint() {
		setBackgroundColor(Color.TRANSPARENT);
		// Only an initial value; onDraw sets the colour again on every draw.
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				pressed = false;
				invalidate();	
			} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				pressed = false;
				invalidate();
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pressed = true;
				invalidate();
			}
		}
		return super.onTouchEvent(event);
	}

	public final void setColor(int color) {
		this.color = color;
		invalidate();
	}

	/**
	 * The angle is set rather than added, so repeated calls stay at 90.
	 */
	public final void rotateDots() {
		rotation = 90;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Sized from width alone. For 68 px: space 4 (dot radius), mid 34, dots at (34, 20.4),
		// (34, 34) and (34, 47.6).
		final float diameter = getWidth();
		final float space = diameter / 17;
		final float mid = diameter / 2.0f;

		paint.setStrokeWidth(2.0f * space);

		paint.setColor(pressed ? ThemeColors.accentColor : color);

		// save and restore are guarded by the same condition, so the canvas is back to normal
		// before super.onDraw.
		if (rotation != 0) {
			canvas.save();
			canvas.rotate(rotation, mid, mid);
		}

		canvas.drawCircle(mid, 0.6f * mid, space, paint);
		canvas.drawCircle(mid, mid, space, paint);
		canvas.drawCircle(mid, 1.4f * mid, space, paint);
		
		if (rotation != 0) 
			canvas.restore();

		super.onDraw(canvas);
	}

}
