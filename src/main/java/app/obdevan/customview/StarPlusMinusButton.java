/*
 * Draws a circular button holding a five-pointed star that is filled when it is a favourite and
 * outlined otherwise. setChecked dims the stroke and zeroes the fill alpha, and setFavourite
 * switches the star between filled and outlined. onTouchEvent tracks pressed on ICS and later to
 * show a translucent accent highlight, which is skipped while checked. Paints and path are
 * released on detach and rebuilt on attach.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusic.ThemeColors;

public class StarPlusMinusButton extends ImageButton {
	private Paint strokePaint;
	private Paint fillPaint;
	private Path starPath;
	private boolean active;
	private boolean pressed;
	private boolean checked;

	public StarPlusMinusButton(Context context) {
		super(context);
		active = false;
		pressed = false;
		checked = false;
		strokePaint = new Paint();
		fillPaint = new Paint();
		starPath = new Path();
		initPaints();
	}

	public StarPlusMinusButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		active = false;
		pressed = false;
		checked = false;
		strokePaint = new Paint();
		fillPaint = new Paint();
		starPath = new Path();
		initPaints();
	}

	public StarPlusMinusButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		active = false;
		pressed = false;
		checked = false;
		strokePaint = new Paint();
		fillPaint = new Paint();
		starPath = new Path();
		initPaints();
	}

	public final void setChecked(boolean checked) {
		// Alpha and redraw change only when the value actually changes.
		if (this.checked != checked) {
			this.checked = checked;
			if (checked) {
				strokePaint.setAlpha(120);
				fillPaint.setAlpha(0);
			} else {
				strokePaint.setAlpha(255);
				fillPaint.setAlpha(255);


			}

			invalidate();
		}

	}

	/** A favourite shows a filled star, otherwise an outline. */
	public final void setFavourite(boolean favourite) {
		active = favourite;
		invalidate();
	}

	private void initPaints() {
		setBackgroundColor(Color.TRANSPARENT);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);

		fillPaint.setStyle(Style.FILL);
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// After a detach has cleared the fields, reattaching makes fresh paints. On first attach
		// the constructors have already made them, so nothing is redone.
		if (strokePaint == null || fillPaint == null || starPath == null) {
			strokePaint = new Paint();
			fillPaint = new Paint();
			starPath = new Path();
			initPaints();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		strokePaint = null;
		fillPaint = null;
		starPath = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Below API 14 pressed is never set, so no highlight shows.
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

	@Override
	protected void onDraw(Canvas canvas) {
		// The width is replaced at once by the smaller side. With xPos at 0, drawing starts at the
		// left edge.
		float width = getWidth();
		width = Math.min(getWidth(), getHeight());
		float space = width / 25;
		float mid = width / 2.0f;
		float radius = mid - space;
		float xPos = 0.0f;


		strokePaint.setStrokeWidth(space);
		strokePaint.setStyle(Style.STROKE);

		if (pressed && !checked) {
			fillPaint.setColor(ThemeColors.getTranslucentAccent());
			canvas.drawCircle(xPos + mid, mid, radius, fillPaint);
		}
		
		// The ring is always drawn fully opaque; only the star drops to alpha 120 when checked.
		strokePaint.setAlpha(255);
		canvas.drawCircle(xPos + mid, mid, radius, strokePaint);
		if (checked) {
			strokePaint.setAlpha(120);
		}
		starPath.reset();
		boolean fill = active;
		strokePaint.setStyle(fill ? Style.FILL : Style.STROKE);
		// One continuous line through the points in star order. For mid 50: (25, 42), (75, 42),
		// (34, 72.5), (50, 25), (66, 72.5). With the default winding fill, the centre pentagon is
		// filled too.
		starPath.moveTo(xPos + mid*0.5f, mid*0.84f);
		starPath.lineTo(xPos + mid*1.5f, mid*0.84f);
		starPath.lineTo(xPos + mid*0.68f, mid*1.45f);
		starPath.lineTo(xPos + mid*1.0f, mid*0.5f);
		starPath.lineTo(xPos + mid*1.32f, mid*1.45f);
		starPath.lineTo(xPos + mid*0.5f, mid*0.84f);
		starPath.close();
		canvas.drawPath(starPath, strokePaint);
		
		super.onDraw(canvas);
	}

}
