/*
 * Draws a button as a square outline with an optional check mark and flips the checked state on
 * each click. The box and check geometry come from the view size on the first draw and are kept in
 * bounds and checkPath. The filled and dimmed flags switch between outline and solid looks and add
 * a dark backdrop. The border paint is released on detach and rebuilt on attach, so onDraw relies
 * on the attach step having run before a reattached view draws.
 */
package app.obdevan.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

public class CheckBoxButton extends Button {
	private Paint borderPaint;
	private Paint checkPaint;
	private RectF bounds;
	private Path checkPath;
	/**
	 * When true the box is painted solid and the check turns black instead of white.
	 */
	public boolean filled;
	boolean dimmed;

	public CheckBoxButton(Context context) {
		super(context);
		init();
	}

	public CheckBoxButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CheckBoxButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private boolean checked;

	public final boolean getChecked() {
		return checked;
	}

	public final void setChecked(boolean value) {
		this.checked = value;
		this.invalidate();
	}

	@Override
	public boolean performClick() {
		// Toggles before calling super so a click listener run by super already sees the new
		// state.
		setChecked(!checked);
		return super.performClick();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void init() {
		this.borderPaint = new Paint();
		this.setBackgroundColor(Color.TRANSPARENT);

		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setColor(Color.WHITE);
		this.checkPaint = new Paint();
		this.checkPaint.setAntiAlias(true);
		this.checkPaint.setStyle(Paint.Style.STROKE);

		this.setOnTouchListener(new CheckBoxTouchListener(this));
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		borderPaint = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (borderPaint == null) {
			borderPaint = new Paint();
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setColor(Color.WHITE);
		}
	}

	public final void setDimmed(boolean value) {
		if (this.dimmed != value) {
			this.dimmed = value;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The border is one seventeenth of the shorter side: a 68 px square gives 4 px, the box is
		// inset by half of that (2 px) so the stroke stays inside, and the check stroke is 6.4 px.
		float border = Math.min(getWidth(), getHeight()) / 17f;
		if (bounds == null) {
			this.bounds = new RectF();
			bounds.bottom = getHeight() - border / 2;
			bounds.right = getHeight() - border / 2;
			bounds.top = border / 2;
			bounds.left = border / 2;
		}
		borderPaint.setStrokeWidth(border);
		checkPaint.setStrokeWidth(1.6f * border);

		if (checkPath == null) {
			this.checkPath = new Path();
			// Check points scale with bounds.bottom only; for bottom 66 they are (16.5, 34.3),
			// (30, 46.2) and (50.8, 22.4).
			this.checkPath.moveTo(bounds.bottom / 4f, bounds.bottom * 0.52f);
			this.checkPath.lineTo(bounds.bottom / 2.2f, bounds.bottom * 0.70f);
			this.checkPath.lineTo(bounds.bottom / 1.3f, bounds.bottom * 0.34f);
		}
		if (dimmed) {
			int dimmedColor = Color.rgb(25,25,25);
			canvas.drawColor(dimmedColor);
		}

		borderPaint.setStyle(filled?Paint.Style.FILL_AND_STROKE:Paint.Style.STROKE);
		canvas.drawRect(bounds, borderPaint);

		// drawColor covers the whole canvas, so here the light grey paints over the box drawn
		// above, and only the check is drawn on top.
		if (filled && dimmed ) {
			canvas.drawColor(Color.LTGRAY);
		}

		checkPaint.setColor(filled ? Color.BLACK : Color.WHITE);

		if (checked) {
			canvas.drawPath(checkPath, checkPaint);
		}
	}
}
