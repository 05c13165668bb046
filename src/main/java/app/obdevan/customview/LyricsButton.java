/*
 * Draws a centered note bitmap on a transparent ImageButton. An alternative mode draws a faint arc
 * that grows and shrinks by 5 degrees per frame while the spinning flag is set, and stopSpinning
 * clears that flag and redraws, returning to the icon. The bitmap is decoded at construction,
 * recycled when the view leaves the window and decoded again when it returns. onDraw uses it
 * without a null check, so it expects to run only while attached.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.obdevan.and.wpmusic.R;

public class LyricsButton extends ImageButton {

	private final Paint trackPaint = new Paint();
	private boolean spinning = false;
	private RectF arcBounds;
	private int sweepAngle = 0;
	private boolean clockwise = true;
	private Bitmap icon;
	private final Paint iconPaint = new Paint();

	public LyricsButton(Context context) {
		super(context);
		initView();
	}

	public LyricsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LyricsButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setBackgroundColor(Color.TRANSPARENT);
		trackPaint.setColor(Color.argb(40, 0xff, 0xff, 0xff));
		trackPaint.setAntiAlias(true);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeCap(Paint.Cap.BUTT);
		iconPaint.setColor(Color.WHITE);
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.note);
	}

	/**
	 * Alters just the icon's paint; the superclass is not called, so the arc and the view's alpha
	 * are unaffected.
	 */
	@Override
	public void setAlpha(int alpha) {
		iconPaint.setAlpha(alpha);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The null check lets detach run more than once without recycling the same bitmap twice.
		if (icon != null)
			icon.recycle();
		icon = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (icon == null)
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.note);
	}

	/**
	 * Acts only when currently spinning; resetting sweepAngle means a later spin starts from an
	 * empty arc.
	 */
	public final void stopSpinning() {
		if (spinning) {
			spinning = false;
			sweepAngle = 0;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int diameter = Math.min(getWidth(), getHeight());
		final float strokeWidth = diameter / 10f;
		final float radius = diameter / 2f;

		trackPaint.setStrokeWidth(strokeWidth / 2f);

		if (!spinning) {
			// The offsets use integer halves of the bitmap size, centering the bitmap on the point
			// (radius, radius).
			final float h = radius - (icon.getHeight() / 2);
			final float l = radius - (icon.getWidth() / 2);
			canvas.drawBitmap(icon, l, h, iconPaint);
			super.onDraw(canvas);
			return;
		}
		// The bounds are made once and then reused: a square of side 2*strokeWidth centered on
		// (radius, radius), for example 40..60 in a 100 px view.
		if (arcBounds == null) {
			arcBounds = new RectF();
			arcBounds.bottom = radius + strokeWidth;
			arcBounds.top = radius - strokeWidth;
			arcBounds.left = radius - strokeWidth;
			arcBounds.right = radius + strokeWidth;
		}

		final int increment = 5;
		sweepAngle += increment;
		// Once the sweep passes 360 the direction toggles and the sweep restarts at one step.
		// Clockwise frames grow an arc from 0 degrees, and the others shrink it from the start
		// side.
		if (sweepAngle > 360) {
			clockwise = !clockwise;
			sweepAngle = increment;
		}
		if (clockwise)
			canvas.drawArc(arcBounds, 0, sweepAngle, false, trackPaint);
		else
			canvas.drawArc(arcBounds, sweepAngle, 360 - sweepAngle, false, trackPaint);
		// Invalidating from onDraw keeps frames coming while spinning.
		invalidate();

		super.onDraw(canvas);
	}
}
