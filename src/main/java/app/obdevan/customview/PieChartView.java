/*
 * Draws a pie of colored wedges inside the view, optionally ringed by a white circle. setSlice
 * fills the parallel sweeps and colors arrays, growing them as needed, and onDraw lays the wedges
 * end to end starting from 0 degrees. The paint is dropped on detach and rebuilt on attach, so
 * drawing relies on the view being attached.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class PieChartView extends View {
	public boolean showOutline;
	private Paint paint = new Paint();
	/**
	 * Sweep angles in degrees, index-aligned with colors; setSlice keeps both arrays the same
	 * length.
	 */
	private float[] sweeps;
	private int[] colors;
	private RectF bounds;

	public PieChartView(Context context) {
		super(context);
		initView();
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Grows both arrays by one slot per loop pass, copying the old entries, until index fits; new
	 * slots hold sweep 0 and color 0. A negative index leaves the arrays as they are and then
	 * throws on the write.
	 */
	public final int setSlice(int index, float sweepPercent, int color) {
		while (true) {
			if (sweeps == null)
				sweeps = new float[0];
			if (colors == null)
				colors = new int[0];
			if (index <= sweeps.length - 1)
				break;
			float[] newSweeps = new float[sweeps.length + 1];
			int[] newColors = new int[sweeps.length + 1];
			for (int i = 0; i < sweeps.length; ++i) {
				newSweeps[i] = sweeps[i];
				newColors[i] = colors[i];
			}
			sweeps = newSweeps;
			colors = newColors;
		}
		// Percent becomes degrees: 25 gives 90.
		sweeps[index] = sweepPercent / 100 * 360;
		// A color of 0, which equals Color.TRANSPARENT, picks a random opaque color instead, with
		// each channel in 0..254. The returned value tells the caller which color was used.
		if (color == 0) {
			Random rnd = new Random();
			colors[index] = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));

		} else
			colors[index] = color;
		return colors[index];

	}

	private void initView() {
		// colors stays null until the first setSlice; with sweeps empty, the loop in onDraw never
		// reads it.
		sweeps = new float[0];
		setBackgroundColor(Color.TRANSPARENT);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The recreated paint lacks the initial color and style, which onDraw sets on every draw
		// anyway.
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeCap(Paint.Cap.ROUND);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		paint = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int diameter = Math.min(getWidth(), getHeight());
		final float strokeWidth = diameter / 25f;
		final float radius = diameter / 2f - strokeWidth;
		final float arcStrokeWidth = strokeWidth;
		paint.setStrokeWidth(arcStrokeWidth);
		paint.setStyle(Paint.Style.FILL);

		// Cached at the first draw and inset by one stroke: for 100 px the bounds are 4..96 and
		// the outline radius is 46.
		if (bounds == null) {
			bounds = new RectF();
			bounds.bottom = diameter - strokeWidth;
			bounds.top = strokeWidth;
			bounds.left = strokeWidth;
			bounds.right = diameter - strokeWidth;
		}
		float start = 0f;
		// Each wedge starts where the previous one ended: sweeps of 90 and 180 draw 0–90 and
		// 90–270, leaving 90 degrees empty. useCenter true makes them wedges rather than arcs.
		for (int x = 0; x < sweeps.length; ++x) {
			if (x != 0)
				start += sweeps[x - 1];
			paint.setColor(colors[x]);
			canvas.drawArc(bounds, start, sweeps[x], true, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		if (showOutline) {
			paint.setColor(Color.WHITE);
			canvas.drawCircle(diameter / 2f, diameter / 2f, radius, paint);
		}
		super.onDraw(canvas);
	}

}
