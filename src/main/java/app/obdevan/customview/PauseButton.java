/*
 * Draws a white ring with two filled bars inside on a transparent ImageButton, adding a
 * translucent accent disc under the ring while a touch is down. onTouchEvent sets and clears the
 * pressed flag and redraws. onDraw rebuilds the bar path on every draw from the smaller side of
 * the view. Only the two constructors taking an AttributeSet exist.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusic.ThemeColors;

public class PauseButton extends ImageButton {

	private final Paint strokePaint = new Paint();
	private final Paint fillPaint = new Paint();
	private final Path pausePath = new Path();
	/**
	 * Set on ACTION_DOWN and cleared on up, cancel or outside.
	 */
	boolean pressed = false;


	public PauseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public PauseButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		setBackgroundColor(Color.TRANSPARENT);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		fillPaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	    {

        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                pressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
        }

        return super.onTouchEvent(event);
	    }

	@Override
	protected void onDraw(Canvas canvas) {
		final int diameter = Math.min(getWidth(), getHeight());
		// The stroke is a twentieth of the smaller side and the ring is inset by it: a 100 px view
		// gives a 5 px ring of radius 45.
		final float strokeWidth = (float) diameter / 20f;
		final float radius = diameter / 2f - strokeWidth;
		strokePaint.setStrokeWidth(strokeWidth);
		// The style is reset on each draw because the previous draw left this paint on FILL for
		// the bars.
		strokePaint.setStyle(Paint.Style.STROKE);

		// The disc goes first so the ring is drawn over it.
		if (pressed) {
			fillPaint.setColor(ThemeColors.getTranslucentAccent());
			canvas.drawCircle(diameter / 2f, diameter / 2f, radius, fillPaint);
		}
		canvas.drawCircle(diameter / 2f, diameter / 2f, radius, strokePaint);
		strokePaint.setStyle(Paint.Style.FILL);
		// Reset drops the previous frame's bars so they don't pile up. Each bar is traced back to
		// its starting corner, in half-diameter units x 0.75–0.9 and 1.1–1.25, y 0.65–1.35. For a
		// 100 px view that is x 37.5–45 and 55–62.5, y 32.5–67.5.
		pausePath.reset();
		pausePath.moveTo(0.75f * (diameter / 2f), 1.35f * (diameter / 2f));
		pausePath.lineTo(0.75f * (diameter / 2f), 0.65f * (diameter / 2f));
		pausePath.lineTo(0.9f * (diameter / 2f), 0.65f * (diameter / 2f));
		pausePath.lineTo(0.9f * (diameter / 2f), 1.35f * (diameter / 2f));
		pausePath.lineTo(0.75f * (diameter / 2f), 1.35f * (diameter / 2f));
		pausePath.moveTo(1.1f * (diameter / 2f), 1.35f * (diameter / 2f));
		pausePath.lineTo(1.1f * (diameter / 2f), 0.65f * (diameter / 2f));
		pausePath.lineTo(1.25f * (diameter / 2f), 0.65f * (diameter / 2f));
		pausePath.lineTo(1.25f * (diameter / 2f), 1.35f * (diameter / 2f));
		pausePath.lineTo(1.1f * (diameter / 2f), 1.35f * (diameter / 2f));
		pausePath.close();
		canvas.drawPath(pausePath, strokePaint);

		super.onDraw(canvas);

	}

}
