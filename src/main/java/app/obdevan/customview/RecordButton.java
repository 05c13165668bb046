/*
 * Draws a record control: a ring with a smaller inner dot, pushed to the right edge when the view
 * is wider than tall. Touch events set pressed, and setRecording, startSpinning and stopSpinning
 * change the flags and paint alpha that onDraw reads. While spinning, onDraw draws a faint ring, a
 * translucent accent dot and an arc that grows then shrinks, and it redraws itself every frame.
 * Otherwise it draws the press fill, the ring and an inner dot whose look depends on armed and
 * recording. startSpinning clears armed, and stopSpinning(armed) sets it.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusic.ThemeColors;

public class RecordButton extends ImageButton {
	/**
	 * Computed on the first spinning frame from the size at that time.
	 */
	private RectF arcBounds;
	private final Paint strokePaint;
	private final Paint fillPaint;

	boolean pressed;
	boolean recording;
	boolean armed;
	boolean spinning;
	private int spinAngle = 0;
	private boolean spinForward = false;
	public RecordButton(Context context) {
		super(context);

		pressed = false;

		recording = false;
		spinning = false;
		armed = false;
		strokePaint = new Paint();
		fillPaint = new Paint();
		initPaints();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		pressed = false;

		recording = false;
		spinning = false;
		armed = false;
		strokePaint = new Paint();
		fillPaint = new Paint();
		initPaints();
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		pressed = false;

		recording = false;
		spinning = false;
		armed = false;
		strokePaint = new Paint();
		fillPaint = new Paint();
		initPaints();
	}

	private void initPaints() {
		setBackgroundColor(Color.TRANSPARENT);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);

		fillPaint.setAntiAlias(true);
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

	/**
	 * Stores the flag and changes both paints' alpha. onDraw also reads the flag to skip the press
	 * fill and to choose the colour of the armed dot.
	 */
	public final void setRecording(boolean recording) {
		if (recording) {
			strokePaint.setAlpha(120);
			fillPaint.setAlpha(0);
		} else {
			strokePaint.setAlpha(255);
			fillPaint.setAlpha(255);
		}
		this.recording = recording;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// margin = width − height shifts the circle to the right. For 200×80: space 3.2, mid 40,
		// radius 36.8, margin 120, centre (160, 40).
		final float width = getWidth();
		final float height = Math.min(getWidth(), getHeight());
		final float space = height / 25;
		final float mid = height / 2.0f;
		final float radius = mid - space;
		final float margin = width - height;
		

		strokePaint.setStrokeWidth(space);
		// Restores STROKE because the previous non-spinning draw left strokePaint in FILL.
		strokePaint.setStyle(Style.STROKE);
		if (spinning) {
			strokePaint.setAlpha(120);
			canvas.drawCircle(margin + mid, mid, radius, strokePaint);
			strokePaint.setAlpha(255);
			if (arcBounds == null) {
				arcBounds = new RectF();
				arcBounds.bottom = mid + radius;
				arcBounds.top = mid - radius;
				arcBounds.left = margin + mid - radius;
				arcBounds.right = margin + mid + radius;
			}
			fillPaint.setColor(ThemeColors.getTranslucentAccent());
			canvas.drawCircle(margin + mid, mid, radius / 2.3f, fillPaint);
			// One degree per frame; past 360 it resets to 1 and the direction flips.
			spinAngle++;
			if (spinAngle > 360) {
				spinForward = !spinForward;
				spinAngle = 1;
			}

			if (spinForward) 
				canvas.drawArc(arcBounds, 0, spinAngle, false, strokePaint);
			else
				canvas.drawArc(arcBounds, spinAngle, (360-spinAngle), false, strokePaint);
			// Redraws itself until stopSpinning clears the flag.
			invalidate();

		} else {
			if (pressed) {
				fillPaint.setColor(ThemeColors.getTranslucentAccent());
				// No press fill while recording.
				if (!recording)
					canvas.drawCircle(margin + mid, mid, radius, fillPaint);
			}
			canvas.drawCircle(margin + mid, mid, radius, strokePaint);
			// Switched to FILL so that an unarmed inner dot is drawn as a solid stroke-coloured
			// disc.
			strokePaint.setStyle(Style.FILL);
			if (armed) {
				if (recording)
					fillPaint.setColor(ThemeColors.faintWhite);
				else
					fillPaint.setColor(ThemeColors.accentColor);
				canvas.drawCircle(margin + mid, mid, radius/2.3f, fillPaint);
			} else
				canvas.drawCircle(margin + mid, mid, radius/2.3f, strokePaint);
		
		}
		super.onDraw(canvas);
	}
	


	/**
	 * postInvalidateDelayed queues the redraw 10 ms later. It can be called off the UI thread.
	 */
	public final void stopSpinning(boolean armed) {
		this.armed = armed;
		spinning = false;
		postInvalidateDelayed(10);
	}

	public final void startSpinning() {
		armed = false;
		spinning = true;
		postInvalidateDelayed(10);
	}
}
