/*
 * Draws a white ring around a filled triangle on a transparent ImageButton, with a translucent
 * accent disc under the ring while a touch is down. onTouchEvent toggles the pressed flag and
 * redraws. onDraw sizes everything from the smaller side of the view, and only the AttributeSet
 * constructors exist.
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

public class PlayButton extends ImageButton {

	private final Paint strokePaint = new Paint();
	private final Paint fillPaint = new Paint();
	private final Path trianglePath = new Path();
	boolean pressed = false;


	public PlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public PlayButton(Context context, AttributeSet attrs, int defStyle) {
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
            // Leaving the view counts as a release.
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
		// For 100 px the ring is 5 px wide with radius 45, centered at (50, 50).
		final float strokeWidth = (float) diameter / 20f;
		final float radius = diameter / 2f - strokeWidth;
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);

		if (pressed) {
			fillPaint.setColor(ThemeColors.getTranslucentAccent());
			canvas.drawCircle(diameter / 2f, diameter / 2f, radius, fillPaint);
		}
		canvas.drawCircle(diameter / 2f, diameter / 2f, radius, strokePaint);
		// Rebuilt on every draw from half the smaller side, with vertices at (0.8, 1.4), (0.8,
		// 0.6) and (1.4, 1.0) of it. That is (40, 70), (40, 30) and (70, 50) for 100 px, pointing
		// right.
		trianglePath.reset();
		trianglePath.moveTo(0.8f * (diameter / 2f), 1.4f * (diameter / 2f));
		trianglePath.lineTo(0.8f * (diameter / 2f), 0.6f * (diameter / 2f));
		trianglePath.lineTo(1.4f * (diameter / 2f), diameter / 2f);
		trianglePath.lineTo(0.8f * (diameter / 2f), 1.4f * (diameter / 2f));
		trianglePath.close();
		// The paint switches to FILL after the ring; the next draw switches it back to STROKE at
		// the top.
		strokePaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(trianglePath, strokePaint);

		super.onDraw(canvas);

	}

}
