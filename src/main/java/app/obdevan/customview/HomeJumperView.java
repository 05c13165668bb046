/*
 * Draws three horizontal round-capped lines on a transparent ImageButton, tinting them with the
 * theme accent while a touch is down. onTouchEvent updates the pressed flag and triggers a redraw.
 * onDraw picks either the accent or the color given to setIconColor and sizes everything from the
 * smaller side of the view.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusic.ThemeColors;

public class HomeJumperView extends ImageButton {

	private final Paint strokePaint = new Paint();
	private boolean pressed = false;
    /**
     * Color used when not pressed; white until setIconColor changes it.
     */
    private int color = Color.WHITE;

	public HomeJumperView(Context context) {
		super(context);
		initPaint();
	}

	public HomeJumperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public HomeJumperView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		setBackgroundColor(Color.TRANSPARENT);
        strokePaint.setColor(color);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	    {
	        // Pressed tracking runs only from Ice Cream Sandwich on; below that the lines never
	        // switch to the accent. The event still goes to the superclass either way, so clicks
	        // keep working.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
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

    /**
     * onDraw recolors the paint on every draw, so storing the value and invalidating is enough.
     */
    public final void setIconColor(int color){
        this.color = color;
        invalidate();
    }


	@Override
	protected void onDraw(Canvas canvas) {
		// Geometry is relative to radius. For a 68 px view the radius is 34 and the strokes are 4
		// px wide; the middle line runs from x 20.4 to 40.8 at y 34, and the shorter outer lines
		// run from 30.6 to 40.8 at y 23.8 and 44.2.
		final int diameter = Math.min(getWidth(), getHeight());
		final float radius = diameter/2f;
		final float strokeWidth = diameter/17f;

		strokePaint.setStrokeWidth(strokeWidth);

		// The color is set on every draw because the same paint serves both states.
		if (pressed){
            strokePaint.setColor(ThemeColors.accentColor);
        }
		else
			strokePaint.setColor(color);
		canvas.drawLine(0.9f*radius, 0.7f*radius, 1.2f*radius, 0.7f*radius, strokePaint);
		canvas.drawLine(0.6f*radius, radius, 1.2f*radius, radius, strokePaint);
		canvas.drawLine(0.9f*radius, 1.3f*radius, 1.2f*radius, 1.3f*radius, strokePaint);
		super.onDraw(canvas);

	}

}
