/*
 * Draws a circular button holding a right-pointing arrow made of a triangular head and a
 * rectangular shaft. Touch events toggle pressed and redraw. While pressed and not locked, onDraw
 * fills the circle with translucent accent, then strokes the ring and fills the arrow. The arrow
 * path is rebuilt on every draw from the current size, and super.onDraw runs last.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusic.ThemeColors;

public class RightArrowButton extends ImageButton {
	private final Paint strokePaint;
	private final Paint fillPaint;
	private final Path arrowPath;
	/**
	 * When true, the pressed highlight is suppressed.
	 */
	private boolean locked;
	private boolean pressed;
	public RightArrowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		pressed = false;
		locked = false;
		strokePaint = new Paint();
		fillPaint = new Paint();
		arrowPath = new Path();
		initPaints();
	}

	public RightArrowButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pressed = false;
		locked = false;
		strokePaint = new Paint();
		fillPaint = new Paint();
		arrowPath = new Path();
		initPaints();
	}

	private void initPaints() {
		setBackgroundColor(Color.TRANSPARENT);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);

		fillPaint.setStyle(Style.FILL);
	}


	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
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

		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// For 100 px: space 5, mid 50, radius 45. The head spans x 55 to 75 and y 30 to 70; the
		// shaft spans x 30 to 55 and y 45 to 55.
		float width = Math.min(getWidth(), getHeight());
		float space = width / 20;
		float mid = width / 2.0f;
		float radius = mid - space;
		
		strokePaint.setStrokeWidth(space);
		strokePaint.setStyle(Style.STROKE);

		if (pressed && !locked) {
			fillPaint.setColor(ThemeColors.getTranslucentAccent());
			canvas.drawCircle(mid, mid, radius, fillPaint);
		}
		canvas.drawCircle(mid, mid, radius, strokePaint);
		// FILL for the arrow; STROKE is set again at the start of the next draw.
		strokePaint.setStyle(Style.FILL);
		
		// Without reset, contours from earlier draws would pile up in the reused path.
		arrowPath.reset();
		arrowPath.moveTo(mid * 1.1f, mid * 1.4f);
		arrowPath.lineTo(mid * 1.1f, mid * 0.6f);
		arrowPath.lineTo(mid * 1.5f, mid);
		arrowPath.lineTo(mid * 1.1f, mid * 1.4f);

		// A second moveTo starts a separate contour for the shaft, which meets the head's base at
		// 1.1 × mid.
		arrowPath.moveTo(mid * 0.6f, mid * 1.1f);
		arrowPath.lineTo(mid * 0.6f, mid * 0.9f);
		arrowPath.lineTo(mid * 1.1f, mid * 0.9f);
		arrowPath.lineTo(mid * 1.1f, mid * 1.1f);
		arrowPath.lineTo(mid * 0.6f, mid * 1.1f);

		canvas.drawPath(arrowPath, strokePaint);
		
		super.onDraw(canvas);
	}

}
