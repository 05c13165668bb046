/*
 * Draws a circular fast-forward button: a stroked ring, two triangles and a bar, with a
 * translucent accent fill while pressed. onTouchEvent tracks the pressed state for the fill, and
 * setDisabled dims the stroke and blocks input. onDraw builds the glyph path on the first draw and
 * reuses it afterwards.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusic.ThemeColors;

public class FFButton extends ImageButton {
	private final Paint strokePaint = new Paint();
	private final Paint fillPaint = new Paint();
	private Path arrowPath;
	boolean pressed = false;
	boolean disabled = false;

	public FFButton(Context context) {
		super(context);
		initPaints();
	}

	public FFButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public FFButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		this.setBackgroundColor(Color.TRANSPARENT);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);

		fillPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pressed tracking runs only on API 14 and above; the event then goes to ImageButton as
		// usual.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			int action = event.getAction();
			switch (action) {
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
		}
		return super.onTouchEvent(event);
	}

	public final void setDisabled(boolean isDisabled) {
		if (isDisabled) {
			// Alpha 60 of 255 dims the ring and glyph; onDraw also skips the fill while disabled.
			strokePaint.setAlpha(60);
			fillPaint.setAlpha(0);
		} else {
			strokePaint.setAlpha(255);
			fillPaint.setAlpha(255);
		}
		this.setEnabled(!isDisabled);
		this.disabled = isDisabled;
		invalidate();
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float canvasWidth = this.getWidth();
		// The circle fits the shorter side and is pushed to the right edge; at 200 x 100 px, w is
		// 100, stroke 4, radius 50, ring radius 46 and left 100.
		float w = Math.min(getWidth(), getHeight());
		float stroke = w / 25f;
		float r = w / 2f;
		float rs = r - stroke;
		float left = canvasWidth - w;

		strokePaint.setStrokeWidth(stroke);
		strokePaint.setStyle(Paint.Style.STROKE);
		if (pressed && !disabled) {
			fillPaint.setColor(ThemeColors.getTranslucentAccent());
			canvas.drawCircle(left + r, r, rs, fillPaint);
		}

		canvas.drawCircle(left + r, r, rs, strokePaint);
		// The same paint fills the glyph, so its style is set back to STROKE at the start of every
		// draw.
		strokePaint.setStyle(Paint.Style.FILL);
		if (arrowPath == null) {
			this.arrowPath = new Path();

			// Coordinates are fractions of r: triangles span 0.5r to 1.2r and the bar 1.3r to
			// 1.45r, all between 0.75r and 1.25r vertically. The path keeps the left and r of its
			// first draw.
			arrowPath.moveTo(left + 0.5f * r, 1.25f * r);
			arrowPath.lineTo(left + 0.5f * r, 0.75f * r);
			arrowPath.lineTo(left + 0.80f * r, 1 * r);
			arrowPath.lineTo(left + 0.5f * r, 1.25f * r);

			arrowPath.moveTo(left + 0.9f * r, 1.25f * r);
			arrowPath.lineTo(left + 0.9f * r, 0.75f * r);
			arrowPath.lineTo(left + 1.20f * r, 1 * r);
			arrowPath.lineTo(left + 0.9f * r, 1.25f * r);

			arrowPath.moveTo(left + 1.3f * r, 1.25f * r);
			arrowPath.lineTo(left + 1.3f * r, 0.75f * r);
			arrowPath.lineTo(left + 1.45f * r, 0.75f * r);
			arrowPath.lineTo(left + 1.45f * r, 1.25f * r);
			arrowPath.lineTo(left + 1.3f * r, 1.25f * r);
			arrowPath.close();
		}
		canvas.drawPath(arrowPath, strokePaint);
		super.onDraw(canvas);

	}
}
