/*
 * Shows a centered bitmap icon, or, while spinning is on, a thin translucent arc that grows and
 * shrinks around the center instead. setSpinning switches modes. In spinning mode onDraw advances
 * the arc by 5 degrees and invalidates itself, so it animates until spinning is turned off. The
 * bitmap is decoded at construction, recycled on detach and decoded again on attach, and onDraw
 * relies on it being non-null.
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

public class ImageSWButton extends ImageButton {

	private final Paint trackPaint = new Paint();
	private boolean spinning = false;
	private RectF arcBounds;
	private int sweepAngle = 0;
	private boolean clockwise = true;
	private Bitmap icon;
	private final Paint iconPaint = new Paint();

	public ImageSWButton(Context context) {
		super(context);
		initView();
	}

	public ImageSWButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ImageSWButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setBackgroundColor(Color.TRANSPARENT);
		// Alpha 40 of 255 makes the arc a faint white.
		trackPaint.setColor(Color.argb(40, 0xff, 0xff, 0xff));
		trackPaint.setAntiAlias(true);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeCap(Paint.Cap.BUTT);
		iconPaint.setColor(Color.WHITE);
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.more);
	}

	/**
	 * Only the icon paint's alpha changes; the superclass method is not called, so the arc keeps
	 * its own alpha.
	 */
	@Override
	public void setAlpha(int alpha) {
		iconPaint.setAlpha(alpha);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (icon == null)
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.more);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Recycling frees the bitmap's pixels; setting the field to null tells onAttachedToWindow
		// to decode a fresh one.
		if (icon != null)
			icon.recycle();
		icon = null;
	}

	public final void setSpinning(boolean spin) {
		if (spinning != spin) {
			spinning = spin;
			// Starting from 0 makes each spin begin with an empty arc; the direction flag keeps
			// its previous value.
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
			// Integer halves of the bitmap size center it on (radius, radius): a 48 px icon in a
			// 100 px view has its top-left corner at (26, 26).
			final float h = radius - (icon.getHeight() / 2);
			final float l = radius - (icon.getWidth() / 2);
			canvas.drawBitmap(icon, l, h, iconPaint);
			super.onDraw(canvas);
			return;
		}
		// Cached on the first spinning draw, so a later size change does not move it. For a 100 px
		// view, strokeWidth is 10, the bounds are 40..60 on both axes and the arc stroke is 5 px.
		if (arcBounds == null) {
			arcBounds = new RectF();
			arcBounds.bottom = radius + strokeWidth;
			arcBounds.top = radius - strokeWidth;
			arcBounds.left = radius - strokeWidth;
			arcBounds.right = radius + strokeWidth;
		}

		final int increment = 5;
		sweepAngle += increment;
		// After passing 360 the direction flips and the sweep restarts at 5. Clockwise frames grow
		// an arc from 0 degrees; the other branch draws the remaining 360 - sweepAngle starting at
		// sweepAngle, so the arc appears to shrink.
		if (sweepAngle > 360) {
			clockwise = !clockwise;
			sweepAngle = increment;
		}
		if (clockwise)
			canvas.drawArc(arcBounds, 0, sweepAngle, false, trackPaint);
		else
			canvas.drawArc(arcBounds, sweepAngle, 360 - sweepAngle, false, trackPaint);
		invalidate();

		super.onDraw(canvas);
	}
}
