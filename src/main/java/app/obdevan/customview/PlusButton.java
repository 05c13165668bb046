/*
 * Draws a plus sign, optionally inside a ring, on a transparent ImageButton. onTouchEvent keeps
 * the pressed flag from down, up, cancel and outside events and redraws. onDraw picks colours from
 * pressed, the public selected field and the colour given to setColor. When selected, the ring is
 * drawn and a press fills the circle with the accent colour. When not selected, a press tints the
 * plus itself with the accent.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusic.ThemeColors;

public class PlusButton extends ImageButton {
	private Paint strokePaint;
	private Paint fillPaint;
	private int color;
	boolean pressed;
	/**
	 * A public field: assigning it does not redraw, so a caller needs to invalidate afterwards.
	 */
	public boolean selected;

	public PlusButton(Context context) {
		super(context);
		pressed = false;
		selected = false;
		color = Color.WHITE;
		strokePaint = new Paint();
		fillPaint = new Paint();
		initPaints();
	}

	public PlusButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		pressed = false;
		color = Color.WHITE;
		selected = false;
		strokePaint = new Paint();
		fillPaint = new Paint();
		initPaints();
	}

	public PlusButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pressed = false;
		color = Color.WHITE;
		selected = false;
		strokePaint = new Paint();
		fillPaint = new Paint();
		initPaints();
	}

	private void initPaints() {
		setBackgroundColor(Color.TRANSPARENT);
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

		// Returns the superclass result, so clicks and listeners still work after the pressed flag
		// is updated.
		return super.onTouchEvent(event);
	}

	public final void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Sizes from the smaller side. For 100 px: space 4, mid 50, radius 46, and the arms run
		// from 30 to 70.
		float width = Math.min(getWidth(), getHeight());
		float space = width / 25;
		float mid = width / 2.0f;
		float radius = mid - space;
		
		strokePaint.setStrokeWidth(space);
		if (selected && pressed) {
			fillPaint.setStrokeWidth(space);
			fillPaint.setColor(ThemeColors.accentColor);
			canvas.drawCircle(mid, mid, radius, fillPaint);
		}
		// When selected, the stroke keeps the set colour and the accent shows as the fill under it
		// instead.
		strokePaint.setColor(selected ? color : (pressed ? ThemeColors.accentColor : color));
		if (selected) 
			canvas.drawCircle(mid, mid, radius, strokePaint);

		canvas.drawLine(mid, mid*0.6f, mid, mid*1.4f, strokePaint);
		
		// The second arm is the same vertical line rotated 90 degrees about the centre.
		// save/restore keeps the rotation away from super.onDraw.
		canvas.save();
		canvas.rotate(90, mid, mid);
		canvas.drawLine(mid, mid*0.6f, mid, mid*1.4f, strokePaint);
		canvas.restore();
		super.onDraw(canvas);
	}

}
